/*
 * Guide fragment for restricted access that binds RestrictedGuideViewModel plus an item binding,
 * so the layout can show RestrictedGuideItemViewModel rows. Like the other restricted screen, it
 * opens the shared instruction dialog whenever the view model emits an email.
 */
package ru.brirolor.mercury.presentation.restricted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import me.tatarka.bindingcollectionadapter2.ItemBinding

import ru.brirolor.mercury.BR
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentRestrictedGuideBinding
import ru.brirolor.mercury.extensions.lazily

class RestrictedGuideFragment : BaseRestrictedFragment() {

    companion object {

        fun newInstance(): Fragment = RestrictedGuideFragment()
    }

    private val viewModel: RestrictedGuideViewModel by lazily {
        createViewModel<RestrictedGuideViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil
            .inflate<FragmentRestrictedGuideBinding>(
                inflater,
                R.layout.fragment_restricted_guide,
                container,
                false
            )
        binding.setVm(viewModel)
        // Every guide item uses one layout bound through the item variable. Position and item value
        // do not affect the choice.
        binding.setBinding(
            ItemBinding.of<RestrictedGuideItemViewModel> { itemBinding, _, _ ->
                itemBinding
                    .set(BR.item, R.layout.view_item_restricted_guide)
            })
        return binding.root
    }

    /**
     * super applies the base class's drawer lock first, and observing waits for the view, since
     * viewLifecycleOwner is unavailable before onCreateView returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // Each emission builds a new non-cancelable dialog, so two emissions show two dialogs.
        viewModel.requestInstructionsDialog.observe(viewLifecycleOwner) { showRequestInstructionDialog(it!!) }
    }
}
