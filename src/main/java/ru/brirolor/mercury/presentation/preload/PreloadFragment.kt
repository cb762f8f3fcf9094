/*
 * Startup fragment that inflates the preload layout and binds a PreloadViewModel to it, leaving
 * loading, error display and the first navigation to that view model.
 */
package ru.brirolor.mercury.presentation.preload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentPreloadBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseFragment

class PreloadFragment : BaseFragment() {

    companion object {

        fun newInstance(): Fragment = PreloadFragment()
    }

    /**
     * Built on first access through the base fragment's createViewModel; onCreateView is the first
     * reader.
     */
    private val viewModel: PreloadViewModel by lazily {
        createViewModel<PreloadViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil
            .inflate<FragmentPreloadBinding>(inflater, R.layout.fragment_preload, container, false)
        binding.setVm(viewModel)
        return binding.root
    }
}
