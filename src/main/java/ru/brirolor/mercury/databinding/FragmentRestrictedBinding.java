/*
 * Abstract binding base for the restricted screen: it holds the two title text views that
 * subclasses pass in and the bindable model field, and requires subclasses to implement setVm for
 * a RestrictedViewModel.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRestrictedBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTitle1;
    @NonNull
    public final android.widget.TextView tvTitle2;
    @Bindable
    protected ru.brirolor.mercury.presentation.restricted.RestrictedViewModel mVm;

    protected FragmentRestrictedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle1, android.widget.TextView tvTitle2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
    }

    public abstract void setVm(@Nullable ru.brirolor.mercury.presentation.restricted.RestrictedViewModel Vm);
}
