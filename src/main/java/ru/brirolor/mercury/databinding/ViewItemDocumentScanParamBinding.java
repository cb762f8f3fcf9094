package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.document.DocumentParameterViewModel;

/**
 * Base for a scanned document parameter row (no screen shows one): a label and its value.
 */
public abstract class ViewItemDocumentScanParamBinding extends ViewDataBinding {

    @Bindable
    protected DocumentParameterViewModel mItem;

    protected ViewItemDocumentScanParamBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
