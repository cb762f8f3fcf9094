/*
 * Binds an error-details screen to a DocumentErrorDetailsViewModel: four buttons and four text
 * views come from the inflated layout, and their text, visibility and click handling follow the
 * view model's observable fields. Every change goes through one dirty-flag word: setVm,
 * invalidateAll and the onChange handlers each OR in a bit and request a rebind. executeBindings
 * later takes and clears that word under the object lock and refreshes only the views whose masks
 * intersect it. Button clicks return through four OnClickListener objects into
 * _internalCallbackOnClick, which reads mVm at click time and calls the matching view-model
 * method.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;
import ru.brirolor.mercury.generated.callback.OnClickListener;
import ru.brirolor.mercury.presentation.extensions.BindingsKt;

/**
 * Implements OnClickListener.Listener so each of the four click listeners built in the constructor
 * can hand its numeric source id back to this object.
 */
public class FragmentDocumentErrorDetailsBindingImpl extends FragmentDocumentErrorDetailsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 9 of the array built by mapBindings holds the toolbar, found by its id; slots 0 to 8
     * hold the root and the bound views unpacked in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * The four callbacks carry source ids 1 to 4 (mCallback17 is 1, mCallback18 is 2, mCallback19
     * is 3, mCallback20 is 4), and _internalCallbackOnClick switches on those ids.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public FragmentDocumentErrorDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns a 10-element array, one slot per bound view plus
        // the toolbar, which the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDocumentErrorDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local field count: one listener slot for each view-model observable, ids 0 to
        // 6, as used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views; setRootTag then records
        // this binding on the root view.
        this.btnNavigateErrorDescriptionUrl.setTag(null);
        this.btnNavigateExternalServiceUrl.setTag(null);
        this.btnNavigateSupportEmail.setTag(null);
        this.btnUtilizationRetry.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvErrorCode.setTag(null);
        this.tvErrorTitle.setTag(null);
        this.tvSolutionText.setTag(null);
        this.tvSolutionTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 1);
        mCallback19 = new OnClickListener(this, 3);
        mCallback20 = new OnClickListener(this, 4);
        mCallback18 = new OnClickListener(this, 2);
        // Runs last, after every view and listener field is assigned, so the first executeBindings
        // finds everything wired and sets all state from scratch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit: every mask tested in executeBindings includes it,
                // so this one bit refreshes all views, and it alone attaches the click listeners.
                // Example: 0x100 & 0x181 is nonzero, so the external-service button block runs.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a change that arrived after the last pass cleared
            // the word, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than vm returns false, so the caller knows this layout
        // has no such variable.
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.document.DocumentErrorDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable ru.brirolor.mercury.presentation.document.DocumentErrorDetailsViewModel Vm) {
        // The field is written outside the lock; only the flag word is guarded. Bit 0x80 marks the
        // view model as replaced, and every view-model mask from 0x181 to 0x1c0 includes it, so a
        // new vm re-reads and re-registers all seven observables.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot updateRegistration used in executeBindings (0 external service,
        // 1 repeat, 2 description URL, 3 error code, 4 solution text, 5 email support, 6
        // description); returning true tells the base class a rebind is needed, and unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsExternalServiceUrlAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmIsRepeatAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmIsErrorDescriptionUrlAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmErrorCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmSolutionText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmIsEmailSupportAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmErrorDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsExternalServiceUrlAvailable(androidx.databinding.ObservableBoolean VmIsExternalServiceUrlAvailable, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableBoolean and ObservableField send
        // from set(); other ids are ignored. Each handler below follows this pattern, with its bit
        // equal to 1 shifted by its slot number, e.g. slot 3 gives 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRepeatAvailable(androidx.databinding.ObservableBoolean VmIsRepeatAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsErrorDescriptionUrlAvailable(androidx.databinding.ObservableBoolean VmIsErrorDescriptionUrlAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmErrorCode(androidx.databinding.ObservableField<java.lang.String> VmErrorCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSolutionText(androidx.databinding.ObservableField<java.lang.String> VmSolutionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsEmailSupportAvailable(androidx.databinding.ObservableBoolean VmIsEmailSupportAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmErrorDescription(androidx.databinding.ObservableField<java.lang.String> VmErrorDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and zeroes the shared word under the lock, so a change landing while
        // the views are updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when vm or one of its observables is null: false for flags, null
        // for strings and 0 for the length.
        boolean VmIsExternalServiceUrlAvailableGet = false;
        java.lang.String VmErrorCodeGet = null;
        boolean VmIsRepeatAvailableGet = false;
        androidx.databinding.ObservableField<java.lang.String> VmErrorDescription = null;
        java.lang.String VmErrorDescriptionGet = null;
        boolean VmIsErrorDescriptionUrlAvailableGet = false;
        androidx.databinding.ObservableBoolean VmIsExternalServiceUrlAvailable = null;
        ru.brirolor.mercury.presentation.document.DocumentErrorDetailsViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> VmSolutionText = null;
        java.lang.String VmSolutionTextGet = null;
        androidx.databinding.ObservableBoolean VmIsEmailSupportAvailable = null;
        androidx.databinding.ObservableBoolean VmIsRepeatAvailable = null;
        int VmSolutionTextLength = 0;
        boolean VmSolutionTextLengthInt0 = false;
        androidx.databinding.ObservableField<java.lang.String> VmErrorCode = null;
        boolean VmIsEmailSupportAvailableGet = false;
        androidx.databinding.ObservableBoolean VmIsErrorDescriptionUrlAvailable = null;

        // 0x1ff covers all nine bits; with none set, every view-model read is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each block recomputes one value only when its own bit, the vm bit 0x80 or the
            // full-refresh bit 0x100 is set; for example 0x181 = 0x100 | 0x80 | 0x1.
            if ((dirtyFlags & 0x181L) != 0) {
                    if (vm != null) {
                        // read vm.isExternalServiceUrlAvailable
                        VmIsExternalServiceUrlAvailable = vm.isExternalServiceUrlAvailable();
                    }
                    // Called even when the observable is null: it moves slot 0's listener to the
                    // current observable or drops it, so a field of a replaced view model stops
                    // marking this binding dirty.
                    updateRegistration(0, VmIsExternalServiceUrlAvailable);


                    if (VmIsExternalServiceUrlAvailable != null) {
                        // read vm.isExternalServiceUrlAvailable.get()
                        VmIsExternalServiceUrlAvailableGet = VmIsExternalServiceUrlAvailable.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    if (vm != null) {
                        // read vm.isRepeatAvailable
                        VmIsRepeatAvailable = vm.isRepeatAvailable();
                    }
                    updateRegistration(1, VmIsRepeatAvailable);


                    if (VmIsRepeatAvailable != null) {
                        // read vm.isRepeatAvailable.get()
                        VmIsRepeatAvailableGet = VmIsRepeatAvailable.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    if (vm != null) {
                        // read vm.isErrorDescriptionUrlAvailable
                        VmIsErrorDescriptionUrlAvailable = vm.isErrorDescriptionUrlAvailable();
                    }
                    updateRegistration(2, VmIsErrorDescriptionUrlAvailable);


                    if (VmIsErrorDescriptionUrlAvailable != null) {
                        // read vm.isErrorDescriptionUrlAvailable.get()
                        VmIsErrorDescriptionUrlAvailableGet = VmIsErrorDescriptionUrlAvailable.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    if (vm != null) {
                        // read vm.errorCode
                        VmErrorCode = vm.getErrorCode();
                    }
                    updateRegistration(3, VmErrorCode);


                    if (VmErrorCode != null) {
                        // read vm.errorCode.get()
                        VmErrorCodeGet = VmErrorCode.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    if (vm != null) {
                        // read vm.solutionText
                        VmSolutionText = vm.getSolutionText();
                    }
                    updateRegistration(4, VmSolutionText);


                    if (VmSolutionText != null) {
                        // read vm.solutionText.get()
                        VmSolutionTextGet = VmSolutionText.get();
                    }


                    // A null solution text leaves the length at 0, so the derived flag is false
                    // for both null and an empty string; a text such as "Retry" gives 5 > 0, which
                    // is true.
                    if (VmSolutionTextGet != null) {
                        // read vm.solutionText.get().length()
                        VmSolutionTextLength = VmSolutionTextGet.length();
                    }


                    // read vm.solutionText.get().length() > 0
                    VmSolutionTextLengthInt0 = (VmSolutionTextLength) > (0);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    if (vm != null) {
                        // read vm.isEmailSupportAvailable
                        VmIsEmailSupportAvailable = vm.isEmailSupportAvailable();
                    }
                    updateRegistration(5, VmIsEmailSupportAvailable);


                    if (VmIsEmailSupportAvailable != null) {
                        // read vm.isEmailSupportAvailable.get()
                        VmIsEmailSupportAvailableGet = VmIsEmailSupportAvailable.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                    if (vm != null) {
                        // read vm.errorDescription
                        VmErrorDescription = vm.getErrorDescription();
                    }
                    updateRegistration(6, VmErrorDescription);


                    if (VmErrorDescription != null) {
                        // read vm.errorDescription.get()
                        VmErrorDescriptionGet = VmErrorDescription.get();
                    }
            }
        }
        // The click listeners are fixed objects that read mVm only when clicked, so they are
        // attached once on a full refresh and need no rebind when vm changes.
        if ((dirtyFlags & 0x100L) != 0) {

            this.btnNavigateErrorDescriptionUrl.setOnClickListener(mCallback18);
            this.btnNavigateExternalServiceUrl.setOnClickListener(mCallback17);
            this.btnNavigateSupportEmail.setOnClickListener(mCallback19);
            this.btnUtilizationRetry.setOnClickListener(mCallback20);
        }
        // Each view update uses the same mask as the read that produced its value, so a view is
        // touched only when that value was recomputed in this pass.
        if ((dirtyFlags & 0x184L) != 0) {

            BindingsKt.setIsVisible(this.btnNavigateErrorDescriptionUrl, VmIsErrorDescriptionUrlAvailableGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            BindingsKt.setIsVisible(this.btnNavigateExternalServiceUrl, VmIsExternalServiceUrlAvailableGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            BindingsKt.setIsVisible(this.btnNavigateSupportEmail, VmIsEmailSupportAvailableGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            BindingsKt.setIsVisible(this.btnUtilizationRetry, VmIsRepeatAvailableGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvErrorCode, VmErrorCodeGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvErrorTitle, VmErrorDescriptionGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // The solution text and solution title get the same flag, so both follow whether the
            // text is non-empty; the text itself is still set when it is empty or null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSolutionText, VmSolutionTextGet);
            BindingsKt.setIsVisible(this.tvSolutionText, VmSolutionTextLengthInt0);
            BindingsKt.setIsVisible(this.tvSolutionTitle, VmSolutionTextLengthInt0);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        ru.brirolor.mercury.presentation.document.DocumentErrorDetailsViewModel vm = mVm;
        // vm.externalServiceUrl
        androidx.databinding.ObservableField<java.lang.String> vmExternalServiceUrl = null;
        // vm.errorDescriptionUrl
        androidx.databinding.ObservableField<java.lang.String> vmErrorDescriptionUrl = null;

        // sourceId is the number given to OnClickListener in the constructor: 1 external service
        // button, 2 error-description URL button, 3 support email button, 4 retry button. With vm
        // null, every case does nothing.
        switch(sourceId) {
            case 4: {
                if (vm != null) {


                    vm.retryDocumentUtilization();
                }
                break;
            }
            case 1: {
                if (vm != null) {
                    // read vm.externalServiceUrl
                    vmExternalServiceUrl = vm.getExternalServiceUrl();

                    // The URL is read from the observable at click time, not taken from the last
                    // bound value; a null observable drops the click, while a null string inside
                    // it is still passed on.
                    if (vmExternalServiceUrl != null) {
                        // read vm.externalServiceUrl.get()
                        vm.navigateExternalServiceUrl(vmExternalServiceUrl.get());
                    }
                }
                break;
            }
            case 3: {
                if (vm != null) {


                    vm.navigateSupportEmail();
                }
                break;
            }
            case 2: {
                if (vm != null) {
                    // read vm.errorDescriptionUrl
                    vmErrorDescriptionUrl = vm.getErrorDescriptionUrl();

                    // Same pattern for the error-description URL, except the value goes to
                    // navigateExternalDetailsUrl.
                    if (vmErrorDescriptionUrl != null) {
                        // read vm.errorDescriptionUrl.get()
                        vm.navigateExternalDetailsUrl(vmErrorDescriptionUrl.get());
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isExternalServiceUrlAvailable
        flag 1 (0x2L): vm.isRepeatAvailable
        flag 2 (0x4L): vm.isErrorDescriptionUrlAvailable
        flag 3 (0x8L): vm.errorCode
        flag 4 (0x10L): vm.solutionText
        flag 5 (0x20L): vm.isEmailSupportAvailable
        flag 6 (0x40L): vm.errorDescription
        flag 7 (0x80L): vm
        flag 8 (0x100L): null
    flag mapping end*/
}
