package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.pack.PackDetailsViewModel;
import ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel;

/**
 * Base for a document row of a pack, bound to a PackDocumentItemViewModel and its
 * PackDetailsViewModel.
 */
public abstract class ViewItemDocumentBinding extends ViewDataBinding {

    @Bindable
    protected PackDocumentItemViewModel mItem;

    @Bindable
    protected PackDetailsViewModel mParent;

    protected ViewItemDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
