/*
 * Binds the location-list screen: the SwipeRefreshLayout's refreshing state, a text view's gone
 * state and the RecyclerView's adapter follow the view model's isLoading flag and items list, plus
 * the item binding set through setBinding. setVm, setBinding and the two onChange handlers OR bits
 * into mDirtyFlags and request a rebind. executeBindings takes those bits under the lock and
 * updates only the affected views. During a pass it also adds two local bits, 0x40 and 0x20, to
 * record whether isLoading is true or false.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;
import ru.brirolor.mercury.presentation.extensions.BindingsKt;

public class FragmentLocationListBindingImpl extends FragmentLocationListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 4 of the mapBindings array holds the toolbar, found by its id; slots 0 to 3 hold
        // the root, the refresh layout, the list and the text view.
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentLocationListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLocationListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 is vm.isLoading and slot 1 is vm.items.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rvLocations.setTag(null);
        this.srlRefresh.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first pass finds all views in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit: every mask in executeBindings contains it, and it
                // alone triggers the one-time setItemDivider call.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than vm and binding return false.
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.locations.LocationListViewModel) variable);
        }
        else if (BR.binding == variableId) {
            setBinding((me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.locations.LocationItemViewModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable ru.brirolor.mercury.presentation.locations.LocationListViewModel Vm) {
        // The vm bit 0x4 is in masks 0x17, 0x1e and 0x15, so a new view model re-reads both
        // observables and refreshes the text view, the adapter and the refresh indicator.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.locations.LocationItemViewModel> Binding) {
        // The binding bit 0x8 appears only in 0x1e, so a new item binding re-reads the items and
        // resets the adapter without re-reading isLoading.
        this.mBinding = Binding;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.binding);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 maps to isLoading and slot 1 to items; each handler marks its bit only for
        // fieldId 0 and ignores other ids.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmItems((me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<ru.brirolor.mercury.presentation.locations.LocationItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean VmIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmItems(me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<ru.brirolor.mercury.presentation.locations.LocationItemViewModel> VmItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.locations.LocationListViewModel vm = mVm;
        me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.locations.LocationItemViewModel> binding = mBinding;
        boolean vmIsLoadingGetVmItemsSizeInt0 = false;
        me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<ru.brirolor.mercury.presentation.locations.LocationItemViewModel> vmItems = null;
        int vmItemsSize = 0;
        boolean vmIsLoadingGet = false;
        boolean vmItemsSizeInt0 = false;
        androidx.databinding.ObservableBoolean vmIsLoading = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // isLoading is also re-read when items change (0x2 is in 0x17), because the text
            // view's flag combines loading with the item count.
            if ((dirtyFlags & 0x17L) != 0) {
                    if (vm != null) {
                        // read vm.isLoading
                        vmIsLoading = vm.isLoading();
                    }
                    updateRegistration(0, vmIsLoading);


                    if (vmIsLoading != null) {
                        // read vm.isLoading.get()
                        vmIsLoadingGet = vmIsLoading.get();
                    }
                // Records the branch as a local bit, 0x40 when loading and 0x20 when not, so the
                // item count below is read only in the not-loading case.
                if((dirtyFlags & 0x17L) != 0) {
                    if(vmIsLoadingGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            if ((dirtyFlags & 0x1eL) != 0) {
                    if (vm != null) {
                        // read vm.items
                        vmItems = vm.getItems();
                    }
                    updateRegistration(1, vmItems);
            }
        }
        // the item count is only needed while not loading
        if ((dirtyFlags & 0x20L) != 0) {

                    if (vm != null) {
                        // read vm.items
                        vmItems = vm.getItems();
                    }
                    // Items are read and registered again here because the earlier items block may
                    // not have run; for example, when only isLoading changed, 0x1 is not in 0x1e,
                    // yet the count is needed.
                    updateRegistration(1, vmItems);


                    // A null list counts as size 0, so the size flag is false.
                    if (vmItems != null) {
                        // read vm.items.size()
                        vmItemsSize = vmItems.size();
                    }


                    // read vm.items.size() > 0
                    vmItemsSizeInt0 = (vmItemsSize) > (0);
        }
        // Example: loading true gives true without reading the count; not loading with 3 items
        // gives true; not loading with 0 items or a null list gives false. The result goes to
        // setIsGone for the text view.
        if ((dirtyFlags & 0x17L) != 0) {

                // read vm.isLoading.get() ? true : vm.items.size() > 0
                vmIsLoadingGetVmItemsSizeInt0 = ((vmIsLoadingGet) ? (true) : (vmItemsSizeInt0));
        }

        if ((dirtyFlags & 0x17L) != 0) {

            BindingsKt.setIsGone(this.mboundView3, vmIsLoadingGetVmItemsSizeInt0);
        }
        // Applies only on a full refresh, so the divider is set once.
        if ((dirtyFlags & 0x10L) != 0) {

            BindingsKt.setItemDivider(this.rvLocations, true);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            // Runs when items, vm, binding or the full-refresh bit changed; vmItems is null
            // whenever vm is null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvLocations, binding, vmItems, null, null, null, null);
        }
        // 0x15 is full refresh, vm or isLoading; item changes (0x2) leave the refresh indicator
        // untouched.
        if ((dirtyFlags & 0x15L) != 0) {

            BindingsKt.setIsRefreshing(this.srlRefresh, vmIsLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isLoading
        flag 1 (0x2L): vm.items
        flag 2 (0x4L): vm
        flag 3 (0x8L): binding
        flag 4 (0x10L): null
        flag 5 (0x20L): !vm.isLoading.get()
        flag 6 (0x40L): vm.isLoading.get()
    flag mapping end*/
}
