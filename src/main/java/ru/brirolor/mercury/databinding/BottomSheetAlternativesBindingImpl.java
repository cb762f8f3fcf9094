/*
 * Concrete binding for the alternatives bottom sheet. It maps the view tree into ten slots and
 * creates two click callbacks with source ids 1 and 2, which the first executeBindings pass
 * attaches to the two buttons. Each click reaches _internalCallbackOnClick, which reads the
 * current view model and calls the navigation method for that button. setVm stores the model and
 * sets bit 0x1, but only bit 0x2, set by invalidateAll, attaches the listeners.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;
import ru.brirolor.mercury.generated.callback.OnClickListener;
import ru.brirolor.mercury.presentation.alternatives.AlternativesViewModel;

public class BottomSheetAlternativesBindingImpl extends BottomSheetAlternativesBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 9 hold views with ids. Slot 0 is the root and slots 1 and 2 are the two
        // buttons, as the constructor casts show.
        sViewsWithIds.put(R.id.divider1, 3);
        sViewsWithIds.put(R.id.headerLabelOdinEsModule, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.labelWebService, 6);
        sViewsWithIds.put(R.id.labelWebServiceLogin, 7);
        sViewsWithIds.put(R.id.headerLabelWebService, 8);
        sViewsWithIds.put(R.id.labelOdinEsModule, 9);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback22;

    public BottomSheetAlternativesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BottomSheetAlternativesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the abstract constructor's order, so slot 2 feeds
        // btnOdinEsModuleMore and slot 1 feeds btnWebServiceMore.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[1]
            , (View) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.btnOdinEsModuleMore.setTag(null);
        this.btnWebServiceMore.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Id 1 serves the web service button and id 2 the 1C module button; the switch in
        // _internalCallbackOnClick matches these ids.
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        // Runs after both callbacks exist, so the binding pass it schedules finds both listeners
        // ready to attach.
        invalidateAll();
    }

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
            setVm((AlternativesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable AlternativesViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The vm bit alone changes no view, since executeBindings tests only 0x2; the click
            // handler reads mVm when clicked instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any flags set by another thread after this
            // point for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the word is 0x2, so the listeners are attached; a later
        // setVm alone gives 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnOdinEsModuleMore.setOnClickListener(mCallback22);
            this.btnWebServiceMore.setOnClickListener(mCallback21);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        boolean vmJavaLangObjectNull = false;
        // Reading mVm once keeps the null check and the call on the same object even if setVm runs
        // meanwhile.
        AlternativesViewModel vm = mVm;

        switch(sourceId) {
            case 1: {
                // web service "more" button
                vmJavaLangObjectNull = (vm) != (null);
                // A click before any view model is set does nothing.
                if (vmJavaLangObjectNull) {
                    vm.navigateWebService();
                }
                break;
            }
            case 2: {
                // 1C module "more" button
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                    vm.navigateOdinEsModule();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
