/*
 * Shows a document's details screen. The fragment reads a document id and a pack id from its
 * arguments and hands them to its view model as named String bindings. It inflates a data-binding
 * layout bound to that view model and to a list of parameter items. It then observes two
 * view-model signals that open utilization dialogs, and confirming either dialog calls back into
 * the view model.
 */
package ru.brirolor.mercury.presentation.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import me.tatarka.bindingcollectionadapter2.ItemBinding

import ru.brirolor.mercury.BR
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentDocumentDetailsBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseFragment
import ru.brirolor.mercury.presentation.extensions.showStyled

class DocumentDetailsFragment : BaseFragment() {

    /**
     * Created on first access, so the arguments must already be set; a missing key becomes an
     * empty string through orEmpty.
     */
    private val viewModel: DocumentDetailsViewModel by lazily {
        createViewModel<DocumentDetailsViewModel> {
            it.bind(String::class.java).withName("document_id").toInstance(
                arguments?.getString("document_id").orEmpty()
            )
            it.bind(String::class.java).withName("pack_id").toInstance(
                arguments?.getString("pack_id").orEmpty()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DataBindingUtil
            .inflate<FragmentDocumentDetailsBinding>(
                inflater,
                R.layout.fragment_document_details, container,
                false
            )
            .apply {
                setVm(viewModel)
                // Every DocumentParameterViewModel in the list is bound to the item variable of
                // view_item_document_param; the position and item arguments are ignored.
                setParametersBinding(ItemBinding.of<DocumentParameterViewModel> { binding, _, _ ->
                    binding.set(BR.item, R.layout.view_item_document_param)
                })
            }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers use viewLifecycleOwner, which only exists once the view is created, so
        // they are registered here rather than in onCreate.
        initObservers()
        initAppearance()
    }

    override fun onPause() {
        super.onPause()
        setKeyboardInvisible()
    }

    private fun initObservers() {
        // The emitted value is ignored; each emission opens a new dialog.
        viewModel.utilizationDialog.observe(viewLifecycleOwner, Observer { showUtilizationDialog() })
        viewModel.utilizationImbalanceDialog.observe(
            viewLifecycleOwner,
            Observer {
                showUtilizationImbalanceDialog()
            }
        )
    }

    private fun initAppearance() {
        setDrawerLockedMode(true)
        // The !! throws if view is null; view is non-null here only because this runs from
        // onViewCreated.
        setSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbar)!!)
        setDisplayHomeAsUpEnabled(true)
    }

    private fun showUtilizationDialog() {
        // Only the positive button triggers utilize(); the negative button has a null listener, so
        // it just dismisses the dialog.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_document_utilize_title)
            .setMessage(R.string.dialog_document_utilize_message)
            .setPositiveButton(R.string.dialog_document_utilize_positive) { _, _ ->
                viewModel.utilize()
            }
            .setNegativeButton(R.string.dialog_document_utilize_negative, null)
        dialog.showStyled()
    }

    private fun showUtilizationImbalanceDialog() {
        // Inflated without a parent because the dialog attaches it through setView.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.view_utilize_imbalance, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_document_utilize_imbalance_title)
            .setView(dialogView)
            .setPositiveButton(R.string.dialog_document_utilize_positive) { _, _ ->
                val volumeText = dialogView.findViewById<EditText>(R.id.utilize_imbalance_reason).text.toString()
                // The reason text is read when the button is clicked and passed unvalidated, so it
                // may be empty.
                viewModel.utilizeWithImbalance(volumeText)
            }
            .setNegativeButton(R.string.dialog_document_utilize_negative, null)
        dialog.showStyled()
    }

    companion object {

        /**
         * Stores the ids under the same keys the viewModel delegate reads, so the two must stay in
         * sync.
         */
        fun newInstance(documentId: String, packId: String): Fragment {
            return DocumentDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("document_id", documentId)
                    putString("pack_id", packId)
                }
            }
        }
    }
}
