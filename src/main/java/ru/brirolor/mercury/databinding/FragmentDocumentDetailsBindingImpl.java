/*
 * Binds a document-details view model and a parameter item binding to the fragment's views.
 * Setters and observable-change callbacks each set one bit in the shared `mDirtyFlags` word and
 * ask for a rebind. `executeBindings` then takes and clears that word under the lock. It re-reads
 * only the observables whose bits are set, moves its change listeners onto them, and pushes the
 * values into visibility, text, background and the RecyclerView adapter. Five button clicks go
 * through `OnClickListener` wrappers carrying fixed source ids, which `_internalCallbackOnClick`
 * maps to view-model actions on whatever `mVm` holds at click time.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;

public class FragmentDocumentDetailsBindingImpl extends FragmentDocumentDetailsBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts for `mapBindings` to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding expression, with the slot each one gets in
     * the array that `mapBindings` fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ids become slots 13 and 14, which the private constructor reads as `bindings[13]` and
        // `bindings[14]`.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutDocumentError, 13);
        sViewsWithIds.put(R.id.ivLabeledDocument, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Each `mboundViewN` is the view stored in slot N of the mapped array; these have binding
     * expressions but no field in the base class.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView1;
    @Nullable
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView8;
    /**
     * Each listener forwards to `_internalCallbackOnClick` with a fixed source id that differs
     * from the field's suffix: `mCallback4`→1, `mCallback5`→2, `mCallback6`→3, `mCallback7`→4,
     * `mCallback8`→5.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Bit set of pending changes, guarded by `synchronized(this)`; starting at -1 makes
     * `hasPendingBindings` true even before the constructor's `invalidateAll` runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentDocumentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of view slots, indices 0 to 14, that `mapBindings` fills from the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentDocumentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable slots this binding registers, matching local field ids 0
        // to 7 in `onFieldChange`.
        super(bindingComponent, root, 8
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[12]
                , (androidx.appcompat.widget.AppCompatButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatButton) bindings[11]
                , (android.widget.ImageView) bindings[14]
                , (androidx.appcompat.widget.Toolbar) bindings[13]
                , (android.widget.TextView) bindings[4]
                );
        // Clears the tag of each view once it has been mapped into a field.
        this.btnDocumentErrorActions.setTag(null);
        this.btnDocumentErrorDetails.setTag(null);
        this.btnDocumentErrorRetry.setTag(null);
        this.btnGoImbalance.setTag(null);
        this.btnLearnMore.setTag(null);
        this.btnUtilize.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (androidx.recyclerview.widget.RecyclerView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvDocumentStatus.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // listeners
        mCallback8 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 5);
        mCallback6 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 3);
        mCallback4 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        mCallback7 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 4);
        mCallback5 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 2);
        // Runs after the listeners exist, so the first pass, which installs them, never sees null
        // callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is the full-refresh bit; every update group in `executeBindings` includes
                // it in its mask, so this forces each view to be rebound. Assignment rather than
                // OR is enough because this bit covers all the others.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x400 refresh bit, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable by its BR id; any other id leaves everything unchanged and returns
        // false.
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel) variable);
        }
        else if (BR.parametersBinding == variableId) {
            setParametersBinding((me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.document.DocumentParameterViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x100 appears in every group mask, so a new view model causes all of its observables
            // to be read and re-registered on the next pass.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules a later `executeBindings` pass, so several setter calls can be handled by one
        // pass.
        super.requestRebind();
    }
    public void setParametersBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.document.DocumentParameterViewModel> ParametersBinding) {
        this.mParametersBinding = ParametersBinding;
        synchronized(this) {
            // 0x200 appears only in the 0x780 mask, so a new item binding rebinds just the
            // RecyclerView adapter.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.parametersBinding);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // `localFieldId` is the slot given to `updateRegistration` in `executeBindings`, and slot
        // N sets bit 1<<N, for example slot 4 (status) sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmIsErrorRepeatable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmIsUtilizable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmIsErrorSolvable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmIsErrorStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmIsImportantStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVmParameters((androidx.databinding.ObservableArrayList<ru.brirolor.mercury.presentation.document.DocumentParameterViewModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the whole-object change that an observable reports on `set`; any other
     * property id is ignored and returns false so no rebind is requested.
     */
    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean VmIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsErrorRepeatable(androidx.databinding.ObservableBoolean VmIsErrorRepeatable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsUtilizable(androidx.databinding.ObservableBoolean VmIsUtilizable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsErrorSolvable(androidx.databinding.ObservableBoolean VmIsErrorSolvable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStatus(androidx.databinding.ObservableField<java.lang.String> VmStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsErrorStatus(androidx.databinding.ObservableBoolean VmIsErrorStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsImportantStatus(androidx.databinding.ObservableBoolean VmIsImportantStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmParameters(androidx.databinding.ObservableArrayList<ru.brirolor.mercury.presentation.document.DocumentParameterViewModel> VmParameters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change arriving mid-pass sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmErrorActionsVisible = false;
        boolean vmIsErrorRepeatable = false;
        ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel vm = mVm;
        boolean vmIsLoading = false;
        boolean vmIsUtilizable = false;
        boolean vmIsErrorSolvable1 = false;
        androidx.databinding.ObservableField<java.lang.String> vmStatus = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding parametersBinding = mParametersBinding;
        androidx.databinding.ObservableArrayList<ru.brirolor.mercury.presentation.document.DocumentParameterViewModel> vmParameters = null;
        java.lang.String vmStatusGet = null;
        int vmImportantErrorBackgroundColor1 = 0;
        androidx.databinding.ObservableBoolean vmIsUtilizable1 = null;
        boolean vmIsErrorStatus1 = false;
        androidx.databinding.ObservableBoolean vmIsErrorStatus = null;
        androidx.databinding.ObservableBoolean vmIsImportantError = null;
        boolean vmIsImportantError2 = false;
        androidx.databinding.ObservableBoolean vmIsErrorSolvable2 = null;
        androidx.databinding.ObservableBoolean vmIsLoading2 = null;
        androidx.databinding.ObservableBoolean vmIsErrorRepeatable1 = null;

        // 0x7ff covers the eleven input bits, 0x1 through 0x400; the higher bits are only added
        // inside this block as branch markers.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x501 is isLoading (0x1), vm (0x100) or full refresh (0x400); with no vm the
            // observable stays null and `vmIsLoading` keeps its false default.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (vm != null) {
                        // read vm.isLoading
                        vmIsLoading2 = vm.isLoading();
                    }
                    // Slot 0 must match case 0 in `onFieldChange`; passing a new or null
                    // observable moves or drops the listener held in that slot.
                    updateRegistration(0, vmIsLoading2);


                    if (vmIsLoading2 != null) {
                        // read vm.isLoading.get()
                        vmIsLoading = vmIsLoading2.get();
                    }
            }
            // 0x50a adds isErrorSolvable (0x8) because the actions-button expression below needs
            // both flags.
            if ((dirtyFlags & 0x50aL) != 0) {

                    if (vm != null) {
                        // read vm.isErrorRepeatable
                        vmIsErrorRepeatable1 = vm.isErrorRepeatable();
                    }
                    updateRegistration(1, vmIsErrorRepeatable1);


                    if (vmIsErrorRepeatable1 != null) {
                        // read vm.isErrorRepeatable.get()
                        vmIsErrorRepeatable = vmIsErrorRepeatable1.get();
                    }
                // Marks which ternary branch applies: repeatable sets 0x4000, otherwise 0x2000
                // tells the later block that isErrorSolvable must be read.
                if((dirtyFlags & 0x50aL) != 0) {
                    if(vmIsErrorRepeatable) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // 0x504: isUtilizable, vm or full refresh.
            if ((dirtyFlags & 0x504L) != 0) {

                    if (vm != null) {
                        // read vm.isUtilizable
                        vmIsUtilizable1 = vm.isUtilizable();
                    }
                    updateRegistration(2, vmIsUtilizable1);


                    if (vmIsUtilizable1 != null) {
                        // read vm.isUtilizable.get()
                        vmIsUtilizable = vmIsUtilizable1.get();
                    }
            }
            // Read here for the details button; the same read may also be needed for the actions
            // ternary through the 0x2000 path.
            if ((dirtyFlags & 0x508L) != 0) {

                    if (vm != null) {
                        // read vm.isErrorSolvable
                        vmIsErrorSolvable2 = vm.isErrorSolvable();
                    }
                    updateRegistration(3, vmIsErrorSolvable2);


                    if (vmIsErrorSolvable2 != null) {
                        // read vm.isErrorSolvable.get()
                        vmIsErrorSolvable1 = vmIsErrorSolvable2.get();
                    }
            }
            // One status string feeds two text views further down; a null vm or field leaves it
            // null.
            if ((dirtyFlags & 0x510L) != 0) {

                    if (vm != null) {
                        // read vm.status
                        vmStatus = vm.getStatus();
                    }
                    updateRegistration(4, vmStatus);


                    if (vmStatus != null) {
                        // read vm.status.get()
                        vmStatusGet = vmStatus.get();
                    }
            }
            // 0x520: isErrorStatus, vm or full refresh.
            if ((dirtyFlags & 0x520L) != 0) {

                    if (vm != null) {
                        // read vm.isErrorStatus
                        vmIsErrorStatus = vm.isErrorStatus();
                    }
                    updateRegistration(5, vmIsErrorStatus);


                    if (vmIsErrorStatus != null) {
                        // read vm.isErrorStatus.get()
                        vmIsErrorStatus1 = vmIsErrorStatus.get();
                    }
            }
            // 0x540: isImportantStatus, vm or full refresh.
            if ((dirtyFlags & 0x540L) != 0) {

                    if (vm != null) {
                        // read vm.isImportantStatus
                        vmIsImportantError = vm.isImportantStatus();
                    }
                    updateRegistration(6, vmIsImportantError);


                    if (vmIsImportantError != null) {
                        // read vm.isImportantStatus.get()
                        vmIsImportantError2 = vmIsImportantError.get();
                    }
                // Marks the color branch taken; then red is chosen when important and green
                // otherwise, so no vm gives green.
                if((dirtyFlags & 0x540L) != 0) {
                    if(vmIsImportantError2) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read vm.isImportantStatus.get() ? @color/red : @color/green
                    vmImportantErrorBackgroundColor1 = vmIsImportantError2 ? getColorFromResource(mboundView2, R.color.red) : getColorFromResource(mboundView2, R.color.green);
            }
            // 0x780 is parameters (0x80), vm, item binding (0x200) or full refresh; only the list
            // is registered, while the item binding is a plain variable.
            if ((dirtyFlags & 0x780L) != 0) {

                    if (vm != null) {
                        // read vm.parameters
                        vmParameters = vm.getParameters();
                    }
                    updateRegistration(7, vmParameters);
            }
        }
        // Covers a pass where only 0x2 changed: 0x50a matched but 0x508 did not, so
        // isErrorSolvable was not read. With repeatable false, 0x2000 was set and the value is
        // fetched here for the ternary, and slot 3 is registered again.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (vm != null) {
                    // read vm.isErrorSolvable
                    vmIsErrorSolvable2 = vm.isErrorSolvable();
                }
                updateRegistration(3, vmIsErrorSolvable2);


                if (vmIsErrorSolvable2 != null) {
                    // read vm.isErrorSolvable.get()
                    vmIsErrorSolvable1 = vmIsErrorSolvable2.get();
                }
        }
        // Example: repeatable false and solvable true gives true, so the actions button is shown;
        // repeatable true skips solvable entirely.
        if ((dirtyFlags & 0x50aL) != 0) {

                // read vm.isErrorRepeatable.get() ? true : vm.isErrorSolvable.get()
                vmErrorActionsVisible = ((vmIsErrorRepeatable) ? (true) : (vmIsErrorSolvable1));
        }
        if ((dirtyFlags & 0x50aL) != 0) {
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.btnDocumentErrorActions, vmErrorActionsVisible);
        }
        // Only a full refresh installs listeners and the divider; a later `setVm` needs neither,
        // since clicks read `mVm` when they happen.
        if ((dirtyFlags & 0x400L) != 0) {

            this.btnDocumentErrorDetails.setOnClickListener(mCallback5);
            this.btnDocumentErrorRetry.setOnClickListener(mCallback4);
            this.btnGoImbalance.setOnClickListener(mCallback8);
            this.btnLearnMore.setOnClickListener(mCallback6);
            this.btnUtilize.setOnClickListener(mCallback7);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setItemDivider(this.mboundView8, true);
        }
        // The details button follows isErrorSolvable, and the retry button below follows
        // isErrorRepeatable alone.
        if ((dirtyFlags & 0x508L) != 0) {

            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.btnDocumentErrorDetails, vmIsErrorSolvable1);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.btnDocumentErrorRetry, vmIsErrorRepeatable);
        }
        // Passes isLoading to `setIsGone` for the scroll view.
        if ((dirtyFlags & 0x501L) != 0) {

            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView1, vmIsLoading);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView10, vmIsUtilizable);
        }
        // Wraps the chosen red or green color as a drawable for the status view's background.
        if ((dirtyFlags & 0x540L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, androidx.databinding.adapters.Converters.convertColorToDrawable(vmImportantErrorBackgroundColor1));
        }
        // The same status string goes to both `mboundView2` and `tvDocumentStatus`.
        if ((dirtyFlags & 0x510L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmStatusGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDocumentStatus, vmStatusGet);
        }
        // One isErrorStatus value drives `setIsGone` on the status view and `setIsVisible` on the
        // error layout.
        if ((dirtyFlags & 0x520L) != 0) {

            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.mboundView2, vmIsErrorStatus1);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView3, vmIsErrorStatus1);
        }
        // Hands the item binding and the observable list to the RecyclerView adapter; either may
        // be null when the vm or variable is unset.
        if ((dirtyFlags & 0x780L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView8, parametersBinding, vmParameters, null, null, null, null);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids: 1 retry, 2 error details, 3 learn more, 4 utilize, 5 imbalance; an unknown
        // id does nothing.
        switch(sourceId) {
            case 5: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel vm = mVm;



                // Copies `mVm` into a local so the null check and the call use the same reference;
                // a click with no view model set is dropped.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.promptUtilizationWithImbalance();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.navigateDocumentExternal();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.retryDocumentUtilization();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.promptUtilization();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel vm = mVm;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.navigateDocumentErrorDetails();
                }
                break;
            }
        }
    }
}
