/*
 * Declares typed access for a pack-details screen: a RecyclerView of documents and two bindable
 * variables, an item binding for PackDocumentItemViewModel rows and a PackDetailsViewModel.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPackDetailsBinding extends ViewDataBinding {

    protected FragmentPackDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView nsvContent
        , androidx.recyclerview.widget.RecyclerView rvDocuments
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // _localFieldCount sizes the observable listener slots that the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvDocuments = rvDocuments;
    }

    // variables
    @Bindable
    protected me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel> mDocumentsBinding;
    /**
     * Both variables are protected so a subclass's setters can store them and its binding pass can
     * read them.
     */
    @Bindable
    protected ru.brirolor.mercury.presentation.pack.PackDetailsViewModel mVm;

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDocuments;
    // variables
    public abstract void setDocumentsBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel> DocumentsBinding);
    /**
     * The setters are abstract, so how a new item binding or view model reaches the views is left
     * to the subclass.
     */
    public abstract void setVm(@Nullable ru.brirolor.mercury.presentation.pack.PackDetailsViewModel Vm);

}
