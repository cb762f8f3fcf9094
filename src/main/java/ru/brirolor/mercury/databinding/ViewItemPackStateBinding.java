/*
 * Holds the two variables for a pack list status row, a PackListViewModel parent and a
 * PackItemViewModel.State item; unlike the pack row it exposes no view fields.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.pack.PackItemViewModel;
import ru.brirolor.mercury.presentation.pack.PackListViewModel;

public abstract class ViewItemPackStateBinding extends ViewDataBinding {

    protected PackListViewModel mParent;

    protected PackItemViewModel.State mItem;

    protected ViewItemPackStateBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
