/*
 * Binds the restricted guide screen to a RestrictedGuideViewModel and an ItemBinding. A
 * RecyclerView shows the model's item list through the binding collection adapter, a progress bar
 * shows while loading, and a button and a text view are hidden during loading. The button's label
 * follows the model's action text; its click calls navigateAction, and the text view's click calls
 * navigateLogout. Both setters and the three registered observables set bits in mDirtyFlags, and
 * executeBindings clears them and refreshes only the views whose inputs changed.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ru.brirolor.mercury.BR;

public class FragmentRestrictedGuideBindingImpl extends FragmentRestrictedGuideBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    // 0x1: vm.isLoading, 0x2: vm.navigateActionText, 0x4: vm.items, 0x8: vm, 0x10: binding, 0x20: initial binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings gathers the five tagged views, indices 0 to 4.
     */
    public FragmentRestrictedGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Three local fields, ids 0 to 2, for isLoading, navigateActionText and items, in
     * onFieldChange's order.
     */
    private FragmentRestrictedGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        mCallback24 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 2);
        // Leaves only bit 0x20, present in every mask below, so the first pass reads all inputs,
        // turns off nested scrolling and attaches both listeners.
        invalidateAll();
    }

    /**
     * Bit 0x20 alone is enough because every branch mask includes it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles BR.vm and BR.binding; any other id returns false. Generic types are erased at
     * runtime, so the ItemBinding cast checks only the raw ItemBinding type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.restricted.RestrictedGuideViewModel) variable);
        } else if (BR.binding == variableId) {
            setBinding((me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ru.brirolor.mercury.presentation.restricted.RestrictedGuideViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    /**
     * Bit 0x10 re-runs only the adapter setup, since no other view depends on the item binding.
     */
    public void setBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel> Binding) {
        this.mBinding = Binding;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.binding);
        super.requestRebind();
    }

    /**
     * Local id 2 is the item list, registered as an observable list; its changes mark bit 0x4,
     * which repeats the adapter call.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmNavigateActionText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeVmItems((me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmNavigateActionText(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmItems(me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock so a change that arrives mid-pass is left for
     * another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.restricted.RestrictedGuideViewModel vm = mVm;
        java.lang.Boolean vmIsLoadingGet = null;
        java.lang.String vmNavigateActionTextGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding binding = mBinding;
        me.tatarka.bindingcollectionadapter2.collections.DiffObservableList vmItemsGet = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x29 is initial, vm and loading (0x20 | 0x8 | 0x1).
            if ((dirtyFlags & 0x29L) != 0) {
                androidx.databinding.ObservableBoolean vmIsLoading = null;
                if (vm != null) {
                    vmIsLoading = vm.isLoading();
                }
                updateRegistration(0, vmIsLoading);
                if (vmIsLoading != null) {
                    vmIsLoadingGet = vmIsLoading.get();
                }
            }
            // 0x2a is initial, vm and action text (0x20 | 0x8 | 0x2); a null model or null field
            // leaves the label text null.
            if ((dirtyFlags & 0x2aL) != 0) {
                androidx.databinding.ObservableField<java.lang.String> vmNavigateActionText = null;
                if (vm != null) {
                    vmNavigateActionText = vm.getNavigateActionText();
                }
                updateRegistration(1, vmNavigateActionText);
                if (vmNavigateActionText != null) {
                    vmNavigateActionTextGet = vmNavigateActionText.get();
                }
            }
            // 0x3c is initial, binding, vm and items (0x20 | 0x10 | 0x8 | 0x4). Example:
            // setBinding alone gives 0x10, which reaches only this branch and the adapter call.
            if ((dirtyFlags & 0x3cL) != 0) {

                if (vm != null) {
                    // The list itself is used and registered, with no get() call, so changes to
                    // its contents reach onChangeVmItems.
                    vmItemsGet = vm.getItems();
                }
                updateRegistration(2, vmItemsGet);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // These steps run only on the first pass: nested scrolling is switched off on the
            // RecyclerView and both click listeners are attached.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsNestedScrollEnabled(this.mboundView1, false);
            this.mboundView3.setOnClickListener(mCallback23);
            this.mboundView4.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            // Hands the RecyclerView the current ItemBinding and list, with the remaining adapter
            // arguments null; null values for either are passed straight through.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView1, binding, vmItemsGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // One loading flag drives all three views: the progress bar through setIsVisible, the
            // action button and the logout text through setIsGone; a null flag unboxes to false.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView2, androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet));
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView3, androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet));
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView4, androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet));
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // The label is set only when the action text or the model it comes from changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmNavigateActionTextGet);
        }
    }

    /**
     * Reads mVm once so the check and the call see the same model; with no model, or an unknown
     * id, the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        ru.brirolor.mercury.presentation.restricted.RestrictedGuideViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;
        switch(sourceId) {
            case 1: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.navigateAction();
                }

                break;
            }
            case 2: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.navigateLogout();
                }

                break;
            }
        }
    }
}
