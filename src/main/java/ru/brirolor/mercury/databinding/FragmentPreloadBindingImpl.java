/*
 * Binds the preload screen's views to a PreloadViewModel: a progress bar follows the model's
 * loading flag, a text view and a button follow its error flag, and the button's clicks call
 * reloadData. Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object's lock and refreshes only the
 * views whose inputs changed. The constructor ends with invalidateAll so that the first pass reads
 * both flags and attaches the click listener.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ru.brirolor.mercury.BR;

/**
 * Implements the click Listener so the button's callback object, built with this instance, can
 * hand clicks to _internalCallbackOnClick.
 */
public class FragmentPreloadBindingImpl extends FragmentPreloadBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts and no id-only views: every view used here is found through its binding
     * tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    // 0x1: vm.isLoading, 0x2: vm.isError, 0x4: vm, 0x8: initial binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the four tagged views, indices 0 to 3, from the inflated root into the
     * array that the private constructor unpacks.
     */
    public FragmentPreloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Declares two observed local fields, ids 0 and 1, matching the isLoading and isError cases in
     * onFieldChange. Each view's tag is cleared after capture. The callback must exist before
     * invalidateAll schedules the first pass that installs it.
     */
    private FragmentPreloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.button.MaterialButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with only the initial-binding bit 0x8,
        // which every mask in executeBindings includes, so the first pass reads every input.
        invalidateAll();
    }

    /**
     * Sets 0x8 rather than OR-ing it in, because that bit alone already makes executeBindings
     * refresh every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from any setter or observable change until executeBindings clears the flags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only BR.vm; any other id returns false so the caller knows this layout has no such
     * variable. A value that is not a PreloadViewModel fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.preload.PreloadViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model first, then marks bit 0x4 so the next pass re-reads both observables from
     * it and re-registers them. A null model is accepted, and both flags then bind as false.
     */
    public void setVm(@Nullable ru.brirolor.mercury.presentation.preload.PreloadViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Receives changes from the observables registered in executeBindings, keyed by the local
     * field id given to updateRegistration; returning true makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmIsError((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean object, int fieldId) {
        // Field id 0 is what an ObservableBoolean reports when set, so only that id marks the
        // isLoading bit 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsError(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the dirty bits and clears them in one locked step, so a change that lands during
     * this pass sets fresh bits and gets its own later pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.preload.PreloadViewModel vm = mVm;
        java.lang.Boolean vmIsErrorGet = null;
        java.lang.Boolean vmIsLoadingGet = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xd is initial, vm and isLoading (0x8 | 0x4 | 0x1). Example: dirty 0x2 from an
            // isError change gives 0x2 & 0xd = 0, so isLoading is neither re-read nor pushed to
            // the progress bar.
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableBoolean vmIsLoading = null;
                if (vm != null) {
                    vmIsLoading = vm.isLoading();
                }
                // Registering on every pass moves the listener to the current model's observable,
                // or drops it when vm or the field is null.
                updateRegistration(0, vmIsLoading);
                if (vmIsLoading != null) {
                    vmIsLoadingGet = vmIsLoading.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableBoolean vmIsError = null;
                if (vm != null) {
                    vmIsError = vm.isError();
                }
                updateRegistration(1, vmIsError);
                if (vmIsError != null) {
                    vmIsErrorGet = vmIsError.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // safeUnbox turns the null Boolean left by a null vm or null field into false.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView1, androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The error text and the retry button share one flag, so both always get the same
            // value.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView2, androidx.databinding.ViewDataBinding.safeUnbox(vmIsErrorGet));
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView3, androidx.databinding.ViewDataBinding.safeUnbox(vmIsErrorGet));
        }
        // Runs only on the initial pass; a later model swap needs no reattach because the click
        // handler reads mVm at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView3.setOnClickListener(mCallback12);
        }
    }

    /**
     * Reads mVm once into a local so the null check and the call see the same model even if setVm
     * runs meanwhile; with no model the click is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        ru.brirolor.mercury.presentation.preload.PreloadViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;

        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            vm.reloadData();
        }
    }
}
