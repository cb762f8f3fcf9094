/*
 * Restricted-access fragment that binds RestrictedViewModel to its layout and turns the view
 * model's requestInstructionsDialog emissions into the base class's instruction dialog. The view
 * model drives the content; this fragment renders it and starts observing only after
 * onViewCreated.
 */
package ru.brirolor.mercury.presentation.restricted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentRestrictedBinding
import ru.brirolor.mercury.extensions.lazily

class RestrictedFragment : BaseRestrictedFragment() {

    companion object {

        fun newInstance(): Fragment = RestrictedFragment()
    }

    private val viewModel: RestrictedViewModel by lazily {
        createViewModel<RestrictedViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil
            .inflate<FragmentRestrictedBinding>(inflater, R.layout.fragment_restricted, container, false)
        binding.setVm(viewModel)
        return binding.root
    }

    /**
     * super runs first so the base class applies the drawer lock, and observing waits until here
     * because viewLifecycleOwner exists only once the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // Each emitted email opens the instructions dialog. The observer is bound to this
        // fragment's view lifecycle, so a recreated view does not add a second one.
        viewModel.requestInstructionsDialog.observe(viewLifecycleOwner) { showRequestInstructionDialog(it!!) }
    }
}
