/*
 * Holds the single item variable, a RestrictedGuideItemViewModel, for a guide row; it exposes no
 * view fields and has no parent variable.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel;

public abstract class ViewItemRestrictedGuideBinding extends ViewDataBinding {

    protected RestrictedGuideItemViewModel mItem;

    protected ViewItemRestrictedGuideBinding(Object _bindingComponent, View _root,
        int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
