/*
 * Concrete binding for the main activity layout. It maps the inflated view tree into three slots
 * and keeps a dirty-flag word guarded by the instance lock. invalidateAll sets that word and asks
 * for a rebind, and executeBindings clears it without touching any view. setVariable routes the vm
 * variable to setVm, which ignores its argument.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;
import ru.brirolor.mercury.presentation.main.MainViewModel;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root drawer; the two children with ids take slots 1 and 2, matching the
        // casts in the private constructor.
        sViewsWithIds.put(R.id.navHostFragment, 1);
        sViewsWithIds.put(R.id.navigationView, 2);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DrawerLayout) bindings[0]
            , (FrameLayout) bindings[1]
            , (NavigationView) bindings[2]
            );
        this.drawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the field's initial all-ones value with 0x2; no bit exists for the view model
     * because setVm records nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MainViewModel) variable);
        }
        else {
            // Any variable id other than vm is rejected by returning false, so callers can tell it
            // was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    // The layout binds nothing from the view model
    public void setVm(@Nullable MainViewModel Vm) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags, because the layout has no bound expressions; hasPendingBindings then
     * reports false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
