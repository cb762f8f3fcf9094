/*
 * Binds the tutorial fragment's root layout. mapBindings collects three views, the pager and
 * indicator go to the base class, and the root is tagged. Its dirty flags track only the initial
 * binding, so executeBindings just clears them, and hasPendingBindings reports true until that
 * first pass has run.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;
import ru.brirolor.mercury.presentation.tutorial.TutorialViewModel;

/**
 * The tutorial pager and its indicator are found by id; the fragment fills them itself, so the
 * layout binds nothing from the view model.
 */
public class FragmentTutorialBindingImpl extends FragmentTutorialBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids place views into slots of the bindings array: the pager goes to slot 1 and the
        // indicator to slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.vpTour, 1);
        sViewsWithIds.put(R.id.vpiIndicator, 2);
    }
    // views
    @NonNull
    private final View mboundView0;

    public FragmentTutorialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is watched.
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (com.viewpagerindicator.CirclePageIndicator) bindings[2]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag this binding uses; hasPendingBindings stays true until
                // executeBindings resets it to 0.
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
        // Only BR.vm is accepted. Any other id returns false, telling the caller the variable was
        // not set.
        if (BR.vm == variableId) {
            setVm((TutorialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The layout binds nothing from the view model
    public void setVm(@Nullable TutorialViewModel Vm) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
