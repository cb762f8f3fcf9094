/*
 * Keeps a pack-list screen in step with a PackListViewModel: the pack RecyclerView, the
 * pull-to-refresh state and an empty-state container. Setters and observable callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, rereads the
 * matching view-model properties, moves its listeners onto them and updates the views. The
 * empty-state visibility comes from two values, whether the item list is empty and whether loading
 * is in progress, and isLoading is read only on the empty path.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;

public class FragmentPackListBindingImpl extends FragmentPackListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without binding expressions take slots 4 to 7. Slots 1 to 3 hold the refresh
        // layout, the list and the empty-state container, which are found through their layout
        // tags.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.iv_empty_placeholder, 5);
        sViewsWithIds.put(R.id.tv_empty_title, 6);
        sViewsWithIds.put(R.id.tv_empty_description, 7);
    }

    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    /**
     * Bits: 0x1 isLoading, 0x2 items, 0x4 isRefreshing, 0x8 items.isEmpty_2(), 0x10 vm, 0x20
     * binding, 0x40 full rebind. 0x80 and 0x100 are set only inside executeBindings, to record
     * whether the list was empty.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPackListBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 8 is the number of view slots, 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentPackListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observable slots are 0 isLoading, 1 items, 2 isRefreshing and 3 the list's isEmpty
        // observable.
        super(bindingComponent, root, 4
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
                , (androidx.appcompat.widget.Toolbar) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
        );
        // Tags of bound views are cleared after lookup. invalidateAll comes last because its first
        // pass uses every field.
        this.clEmptyContent.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvPacks.setTag(null);
        this.srlRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x40, which every mask in executeBindings contains.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the vm and binding variables belong to this layout. Any other id returns false.
        if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.pack.PackListViewModel) variable);
        } else if (BR.binding == variableId) {
            setBinding((me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackItemViewModel>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable ru.brirolor.mercury.presentation.pack.PackListViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x10 is in masks 0x7b, 0x54 and 0x72. A new view model therefore rereads items, the
            // empty flag, isLoading when needed and isRefreshing, and moves every registration
            // onto the new object.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    public void setBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackItemViewModel> Binding) {
        this.mBinding = Binding;
        synchronized (this) {
            // 0x20 is in 0x72, which rebuilds the adapter, and in 0x7b, which rereads items. It is
            // not in 0x5b, so the empty-state visibility is not recomputed.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.binding);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Only fieldId 0 sets that slot's
        // bit and returns true, which schedules a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmItems((ru.brirolor.mercury.presentation.pack.PacksObservableList) object, fieldId);
            case 2:
                return onChangeVmIsRefreshing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeVmItemsIsEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean VmIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmItems(ru.brirolor.mercury.presentation.pack.PacksObservableList VmItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsRefreshing(androidx.databinding.ObservableBoolean VmIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmItemsIsEmpty(androidx.databinding.ObservableBoolean VmItemsIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing under the lock keeps a change made during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.pack.PackListViewModel Vm = mVm;
        me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackItemViewModel> Binding = mBinding;
        boolean VmItemsNotEmptyOrLoading = false;
        boolean VmItemsNotEmpty = false;
        boolean VmIsRefreshingGet = false;
        boolean VmIsLoadingGet = false;
        androidx.databinding.ObservableBoolean VmIsLoading = null;
        ru.brirolor.mercury.presentation.pack.PacksObservableList VmItems = null;
        boolean VmItemsIsEmptyGet = false;
        androidx.databinding.ObservableBoolean VmIsRefreshing = null;
        androidx.databinding.ObservableBoolean VmItemsIsEmpty = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x7b holds every bit that can change the list or its empty flag: isLoading, items,
            // isEmpty, vm, binding and full rebind.
            if ((dirtyFlags & 0x7bL) != 0) {
                // read Vm.items
                VmItems = null != Vm ? Vm.getItems() : null;
                updateRegistration(1, VmItems);


                // isLoading's bit 0x1 is in this mask, so a loading change reruns the empty check
                // and the derived visibility is recomputed.
                if ((dirtyFlags & 0x5bL) != 0) {
                    // read Vm.items.isEmpty()
                    VmItemsIsEmpty = null != VmItems ? VmItems.isEmpty_2() : null;
                    // The isEmpty observable belongs to the list, so it is re-registered whenever
                    // the list may have changed. With a null list it is null, and
                    // VmItemsIsEmptyGet stays false.
                    updateRegistration(3, VmItemsIsEmpty);


                    if ((dirtyFlags & 0x5bL) != 0) {
                        if (VmItemsIsEmpty != null) {
                            // read Vm.items.isEmpty().get()
                            VmItemsIsEmptyGet = VmItemsIsEmpty.get();
                        }
                    }


                    // read !Vm.items.isEmpty().get()
                    VmItemsNotEmpty = !VmItemsIsEmptyGet;
                    // Vm.isLoading is only needed when the list is empty
                    if (VmItemsNotEmpty) {
                        // Example: an empty list gives VmItemsIsEmptyGet true, VmItemsNotEmpty
                        // false and bit 0x80, so the block below reads isLoading. A non-empty list
                        // sets 0x100 and skips that block.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
            // Refresh state depends only on isRefreshing, vm and full rebind.
            if ((dirtyFlags & 0x54L) != 0) {
                // read Vm.isRefreshing
                VmIsRefreshing = null != Vm ? Vm.isRefreshing() : null;
                updateRegistration(2, VmIsRefreshing);


                if ((dirtyFlags & 0x54L) != 0) {
                    if (VmIsRefreshing != null) {
                        // read Vm.isRefreshing.get()
                        VmIsRefreshingGet = VmIsRefreshing.get();
                    }
                }
            }
        }
        // Runs only when the empty check chose 0x80. When it does not run, slot 0's registration
        // stays as it was.
        if ((dirtyFlags & 0x80L) != 0) {
            // read Vm.isLoading
            VmIsLoading = null != Vm ? Vm.isLoading() : null;
            updateRegistration(0, VmIsLoading);


            if (VmIsLoading != null) {
                // read Vm.isLoading.get()
                VmIsLoadingGet = VmIsLoading.get();
            }
        }
        if ((dirtyFlags & 0x5bL) != 0) {
            // read !Vm.items.isEmpty().get() ? true : Vm.isLoading.get()
            VmItemsNotEmptyOrLoading = (VmItemsNotEmpty) ? (true) : (VmIsLoadingGet);
        }
        if ((dirtyFlags & 0x5bL) != 0) {

            // setIsGone on the empty-state container receives false only for an empty list that is
            // not loading.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsGone(this.clEmptyContent, VmItemsNotEmptyOrLoading);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Dividers are a fixed setting, applied only on a full rebind.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setItemDivider(this.rvPacks, true);
        }
        if ((dirtyFlags & 0x72L) != 0) {

            // Rebuilt when the list, the row binding, the vm or everything changed, but not when
            // only isEmpty or isLoading changed. The remaining four arguments are null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvPacks, Binding, VmItems, null, null, null, null);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // Pushes the refresh state into the SwipeRefreshLayout; with no vm it receives false.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsRefreshing(this.srlRefresh, VmIsRefreshingGet);
        }
    }
}
