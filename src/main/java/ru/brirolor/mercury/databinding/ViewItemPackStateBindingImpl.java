/*
 * Binds a status row in the pack list to a PackItemViewModel.State and a PackListViewModel.
 * executeBindings passes the state's loading flag to the progress bar, and its error flag to both
 * the text and the button, through setIsVisible. Clicking the button asks parent to retry with the
 * state's last skip count. Nothing on the state is observed, so the row only changes when setItem
 * or invalidateAll is called.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ru.brirolor.mercury.BR;

public class ViewItemPackStateBindingImpl extends ViewItemPackStateBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ProgressBar mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final MaterialButton mboundView3;
    // listeners
    private final View.OnClickListener mCallback14;

    public ViewItemPackStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views: the LinearLayout root at index 0, then the progress bar, text and
        // button at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewItemPackStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (MaterialButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        // Called after mCallback14 is created, so the first pass can attach it to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, 0x5 and 0x4, so the next pass refreshes visibility
                // and sets the button listener.
                mDirtyFlags = 0x4L;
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
        if (BR.item == variableId) {
            setItem((ru.brirolor.mercury.presentation.pack.PackItemViewModel.State) variable);
        }
        else if (BR.parent == variableId) {
            setParent((ru.brirolor.mercury.presentation.pack.PackListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ru.brirolor.mercury.presentation.pack.PackItemViewModel.State Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 matches mask 0x5; with a null state both flags stay false, so all three
            // views are given false.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setParent(@Nullable ru.brirolor.mercury.presentation.pack.PackListViewModel Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Bit 0x2 is in no mask; the parent is only read when the button is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.parent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change arriving mid-pass leaves its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.pack.PackItemViewModel.State item = mItem;
        boolean itemIsLoading = false;
        boolean itemIsError = false;

        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.isLoading
                    itemIsLoading = item.isLoading();
                    // read item.isError
                    itemIsError = item.isError();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The error text and the retry button share one flag, so they are shown and hidden
            // together. Example: loading true and error false give true to the progress bar and
            // false to the other two.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView1, itemIsLoading);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView2, itemIsError);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView3, itemIsError);
        }
        // Set only on the initial-binding bit, once per invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView3.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // The fields are copied to locals once, so the null checks and the call use the same
        // objects.
        ru.brirolor.mercury.presentation.pack.PackItemViewModel.State item = mItem;
        ru.brirolor.mercury.presentation.pack.PackListViewModel parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        parentJavaLangObjectNull = (parent) != (null);
        // Retry runs only when both parent and state are set; otherwise the click does nothing.
        // sourceId is ignored because the button is the only listener.
        if (parentJavaLangObjectNull) {


            if (itemJavaLangObjectNull) {


                parent.retryLoadMorePacks(item.getLastSkipCount());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): parent
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
