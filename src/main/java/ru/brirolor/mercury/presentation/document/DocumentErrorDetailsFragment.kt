/*
 * Shows the error details for one document. `newInstance` stores the document id in the arguments,
 * and the view model is built lazily with that id bound as its String dependency. `onCreateView`
 * inflates the data-bound layout and hands it the view model. Once the view exists,
 * `onViewCreated` locks the drawer and installs the layout's toolbar as the action bar with an up
 * arrow.
 */
package ru.brirolor.mercury.presentation.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentDocumentErrorDetailsBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseFragment

class DocumentErrorDetailsFragment : BaseFragment() {

    companion object {

        fun newInstance(documentId: String): Fragment {
            return DocumentErrorDetailsFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read when the view model is created below.
                    putString("document_id", documentId)
                }
            }
        }
    }

    private val viewModel: DocumentErrorDetailsViewModel by lazily {
        createViewModel<DocumentErrorDetailsViewModel> {
            // If the arguments or the id are missing, an empty string is bound, and the view model
            // loads with "" as the document id.
            it.bind(String::class.java).toInstance(arguments?.getString("document_id") ?: "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding =
            DataBindingUtil.inflate<FragmentDocumentErrorDetailsBinding>(
                inflater,
                R.layout.fragment_document_error_details,
                container,
                false
            )
        // This is the first access to `viewModel`, so it triggers the lazy creation, and the view
        // model's init starts loading data here.
        binding.setVm(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initAppearance()
    }

    private fun initObservers() {

    }

    private fun initAppearance() {
        setDrawerLockedMode(true)
        // The `!!` throws if the inflated layout has no `R.id.toolbar`. The view must already
        // exist, which is why this runs from `onViewCreated`.
        setSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbar)!!)
        setDisplayHomeAsUpEnabled(true)
    }
}
