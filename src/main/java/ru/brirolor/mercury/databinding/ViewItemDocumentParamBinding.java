/*
 * Holds the row's DocumentParameterViewModel in mItem, which the implementing class sets through
 * setItem and reads in executeBindings; the constructor only passes the local field count up.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.document.DocumentParameterViewModel;

/**
 * Base for a document parameter row: a label and its value.
 */
public abstract class ViewItemDocumentParamBinding extends ViewDataBinding {

    @Bindable
    protected DocumentParameterViewModel mItem;

    protected ViewItemDocumentParamBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
