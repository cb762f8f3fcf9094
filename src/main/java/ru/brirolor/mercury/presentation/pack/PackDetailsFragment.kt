/*
 * Shows one pack's details. The pack id goes from the fragment arguments into the view model's
 * injection module. The data-binding layout gets the view model, and each document row gets its
 * item and that same view model. Observers keep the toolbar title up to date and open a
 * confirmation dialog whose positive button calls utilize. The drawer is locked and an up button
 * is shown while this screen is visible.
 */
package ru.brirolor.mercury.presentation.pack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import me.tatarka.bindingcollectionadapter2.ItemBinding

import ru.brirolor.mercury.BR
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentPackDetailsBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseFragment
import ru.brirolor.mercury.presentation.extensions.showStyled

class PackDetailsFragment : BaseFragment() {

    companion object {
        /**
         * The id is stored in the arguments bundle so that it is still there when the fragment is
         * recreated.
         */
        fun newInstance(packId: String): Fragment = PackDetailsFragment().apply {
            arguments = Bundle().apply {
                putString("pack_id", packId)
            }
        }
    }

    /**
     * The view model is built on first use. Its String binding is the pack id, or "" when the
     * argument is absent.
     */
    private val viewModel by lazily {
        createViewModel<PackDetailsViewModel> { module ->
            val packId = arguments?.getString("pack_id") ?: ""
            module.bind(String::class.java).toInstance(packId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil
            .inflate<FragmentPackDetailsBinding>(inflater, R.layout.fragment_pack_details, container, false)
            .apply {
                setVm(viewModel)

                // Each document row uses view_item_document, and the parent extra lets the row
                // call back into the view model.
                setDocumentsBinding(ItemBinding.of { itemBinding, _, _ ->
                    itemBinding
                        .set(BR.item, R.layout.view_item_document)
                        .bindExtra(BR.parent, viewModel)
                })
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initAppearance()
    }

    private fun initObservers() {
        viewModel.title.observe(viewLifecycleOwner) { title ->
            view?.findViewById<Toolbar>(R.id.toolbar)!!.title = title
        }
        // Each event opens a new dialog, and the negative button only dismisses it.
        viewModel.utilizationDialog.observe(viewLifecycleOwner) {
            showUtilizationDialog()
        }
    }

    private fun initAppearance() {
        // Runs after the view exists, because it looks up the toolbar through view.
        setDrawerLockedMode(isLockedMode = true)

        setSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbar)!!)
        setDisplayHomeAsUpEnabled(true)
    }

    private fun showUtilizationDialog() {
        AlertDialog
            .Builder(requireContext())
            .setTitle(R.string.dialog_document_utilize_title)
            .setMessage(R.string.dialog_document_utilize_message)
            .setPositiveButton(R.string.dialog_document_utilize_positive) { _, _ -> viewModel.utilize() }
            .setNegativeButton(R.string.dialog_document_utilize_negative, null)
            .showStyled()
    }
}
