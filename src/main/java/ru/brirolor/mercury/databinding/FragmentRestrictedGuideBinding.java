/*
 * Abstract binding base for the restricted guide screen: it holds two bindable fields, the screen
 * model and the ItemBinding used for each guide item in a list, and requires subclasses to
 * implement both setters.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRestrictedGuideBinding extends ViewDataBinding {
    @Bindable
    protected ru.brirolor.mercury.presentation.restricted.RestrictedGuideViewModel mVm;

    /**
     * An ItemBinding from the binding collection adapter library chooses the layout and variable
     * each RestrictedGuideItemViewModel is bound with.
     */
    @Bindable
    protected me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel> mBinding;

    protected FragmentRestrictedGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable ru.brirolor.mercury.presentation.restricted.RestrictedGuideViewModel Vm);
    public abstract void setBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel> Binding);
}
