/*
 * Shows the alternatives bottom sheet by inflating a data-binding layout and handing it the view
 * model. The layout's bindings then reach the view model's navigation methods, so this class holds
 * no click handling of its own.
 */
package ru.brirolor.mercury.presentation.alternatives

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.BottomSheetAlternativesBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseBottomSheetDialogFragment

class AlternativesDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * The view model comes from the base class's createViewModel and is first requested in
     * onCreateView.
     */
    private val viewModel by lazily { createViewModel<AlternativesViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        val binding = DataBindingUtil.inflate<BottomSheetAlternativesBinding>(
            inflater,
            R.layout.bottom_sheet_alternatives,
            container,
            false
        )
        binding.setVm(viewModel)

        return binding.root
    }

    companion object {
        fun newInstance(): BottomSheetDialogFragment = AlternativesDialogFragment()
    }
}
