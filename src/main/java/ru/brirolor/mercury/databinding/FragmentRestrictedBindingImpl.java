/*
 * Binds the restricted screen to a RestrictedViewModel by watching three observable flags: service
 * connected, loading and service paid. The connection flag hides one text view and the first
 * title. The paid flag hides another text view, a button and the second title. Loading shows a
 * progress bar, and the first button is hidden when loading or connected. Three click callbacks
 * lead to requestInstruction, navigatePayment and navigateProceed. Setters and observable changes
 * set bits in mDirtyFlags, and executeBindings consumes them; there, the loading value adds a
 * working bit that decides whether the connection flag must be read.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ru.brirolor.mercury.BR;

/**
 * Implements the click Listener so its three callback objects can hand clicks back to
 * _internalCallbackOnClick.
 */
public class FragmentRestrictedBindingImpl extends FragmentRestrictedBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView5;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    // 0x1: vm.isServiceConnected, 0x2: vm.isLoading, 0x4: vm.isServicePaid, 0x8: vm, 0x10: initial binding;
    // 0x20 / 0x40 mark vm.isLoading as false / true while binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings gathers the nine tagged views, indices 0 to 8; indices 1 and 2 become the base
     * class's tvTitle1 and tvTitle2.
     */
    public FragmentRestrictedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Three local fields are declared, ids 0 to 2 for isServiceConnected, isLoading and
     * isServicePaid, in the order onFieldChange switches on.
     */
    private FragmentRestrictedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.button.MaterialButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.button.MaterialButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvTitle1.setTag(null);
        this.tvTitle2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 3);
        mCallback1 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        mCallback2 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 2);
        // Leaves only the initial bit 0x10, which every mask below contains, so the first pass
        // reads all three flags and attaches the click listeners.
        invalidateAll();
    }

    /**
     * Sets 0x10 alone; that bit lies inside each mask in executeBindings, so every view refreshes.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
     * Only BR.vm is accepted; other ids return false, and a value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.restricted.RestrictedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 makes the next pass fetch all three observables from the new model and re-register
     * them; a null model binds every flag as false.
     */
    public void setVm(@Nullable ru.brirolor.mercury.presentation.restricted.RestrictedViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Local ids 0, 1 and 2 map to bits 0x1, 0x2 and 0x4 through the handlers below; an unknown id
     * returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmIsServiceConnected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeVmIsServicePaid((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmIsServiceConnected(androidx.databinding.ObservableBoolean object, int fieldId) {
        // Only field id 0, which an ObservableBoolean reports when its value is set, marks the
        // connection bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsServicePaid(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock so changes during this pass are kept for the
     * next one. The local copy can then gain 0x20 or 0x40, which are never written back to
     * mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.restricted.RestrictedViewModel vm = mVm;
        // Declared outside the branches because the connection observable may be fetched in the
        // 0x19 branch or again in the 0x20 branch below.
        androidx.databinding.ObservableBoolean vmIsServiceConnected = null;
        boolean vmIsServiceConnectedGet = false;
        java.lang.Boolean vmIsLoadingGet = null;
        boolean vmIsLoadingOrServiceConnected = false;
        boolean vmIsServicePaidGet = false;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is initial, vm and connection (0x10 | 0x8 | 0x1), the inputs of the views
            // hidden by the connection flag.
            if ((dirtyFlags & 0x19L) != 0) {
                if (vm != null) {
                    vmIsServiceConnected = vm.isServiceConnected();
                }
                updateRegistration(0, vmIsServiceConnected);
                if (vmIsServiceConnected != null) {
                    vmIsServiceConnectedGet = vmIsServiceConnected.get();
                }
            }
            // 0x1b adds the loading bit to 0x19 because the first button depends on both loading
            // and connection, so a change to either re-reads loading.
            if ((dirtyFlags & 0x1bL) != 0) {
                androidx.databinding.ObservableBoolean vmIsLoading = null;
                if (vm != null) {
                    vmIsLoading = vm.isLoading();
                }
                updateRegistration(1, vmIsLoading);
                if (vmIsLoading != null) {
                    vmIsLoadingGet = vmIsLoading.get();
                }

                // Records which side of the or below is needed: not loading adds 0x20, so the
                // connection flag must be read; loading adds 0x40, and the result is true without
                // it.
                if (androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet)) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // 0x1c is initial, vm and paid (0x10 | 0x8 | 0x4).
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.databinding.ObservableBoolean vmIsServicePaid = null;
                if (vm != null) {
                    vmIsServicePaid = vm.isServicePaid();
                }
                updateRegistration(2, vmIsServicePaid);
                if (vmIsServicePaid != null) {
                    vmIsServicePaidGet = vmIsServicePaid.get();
                }
            }
        }
        // the connection state is needed for the first button only while not loading
        if ((dirtyFlags & 0x20L) != 0) {
            // Example: dirty 0x2 with loading false skips the 0x19 branch, so this is where the
            // connection flag is read and registered on that pass.
            if (vm != null) {
                vmIsServiceConnected = vm.isServiceConnected();
            }
            updateRegistration(0, vmIsServiceConnected);
            if (vmIsServiceConnected != null) {
                vmIsServiceConnectedGet = vmIsServiceConnected.get();
            }
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Example: loading true gives true while the connection value stays false, since only
            // 0x40 was set; loading false with connected true gives true; both false gives false.
            vmIsLoadingOrServiceConnected = androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet) || vmIsServiceConnectedGet;
        }
        // The first title and a text view share the connection flag, so they are hidden together.
        if ((dirtyFlags & 0x19L) != 0) {
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView3, vmIsServiceConnectedGet);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.tvTitle1, vmIsServiceConnectedGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView4, vmIsServicePaidGet);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView7, vmIsServicePaidGet);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.tvTitle2, vmIsServicePaidGet);
        }
        // Click listeners are attached only on the initial pass; the handler reads mVm at click
        // time, so a later model change needs no reattach.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView7.setOnClickListener(mCallback2);
            this.mboundView8.setOnClickListener(mCallback3);
        }
        // mboundView5 is the button wired to requestInstruction, hidden while loading or once
        // connected.
        if ((dirtyFlags & 0x1bL) != 0) {
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView5, vmIsLoadingOrServiceConnected);
        }
        // 0x1a omits the connection bit because the progress bar depends only on loading;
        // vmIsLoadingGet is already set because 0x1a lies inside 0x1b.
        if ((dirtyFlags & 0x1aL) != 0) {
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView6, androidx.databinding.ViewDataBinding.safeUnbox(vmIsLoadingGet));
        }
    }

    /**
     * Reads mVm once so the null check and the call use the same model; a click with no model, or
     * with an unknown source id, does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        ru.brirolor.mercury.presentation.restricted.RestrictedViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;
        switch(sourceId) {
            // Id 1 belongs to mCallback1, attached to mboundView5.
            case 1: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.requestInstruction();
                }

                break;
            }
            // Id 2 belongs to mCallback2 on mboundView7, the button hidden once paid.
            case 2: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.navigatePayment();
                }

                break;
            }
            // Id 3 belongs to mCallback3 on mboundView8.
            case 3: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.navigateProceed();
                }

                break;
            }
        }
    }
}
