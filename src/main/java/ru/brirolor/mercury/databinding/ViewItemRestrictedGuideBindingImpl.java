/*
 * Binds one guide row to a RestrictedGuideItemViewModel. executeBindings shows the item's title in
 * the text view and a complete or incomplete icon in the image view, chosen by isChecked. setItem
 * only sets a dirty bit and requests a rebind. Nothing on the item is observed, so the row changes
 * only on setItem or invalidateAll. No click handling is set up.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;

/**
 * Implements no click listener interface, since this row binds no clicks.
 */
public class ViewItemRestrictedGuideBindingImpl extends ViewItemRestrictedGuideBinding {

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
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ViewItemRestrictedGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: the LinearLayout root at index 0, the icon at 1 and the title at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewItemRestrictedGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside mask 0x3, so the next pass redraws the icon and title even when no
                // item was set.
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
        // Only item is known here; any other id returns false, so the caller learns this layout
        // lacks that variable.
        if (BR.item == variableId) {
            setItem((ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 matches mask 0x3; a null item leaves isChecked false and the title null,
            // giving the incomplete icon and a null title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared together under the lock, so a setItem during the view writes
        // is picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsChecked = false;
        ru.brirolor.mercury.presentation.restricted.RestrictedGuideItemViewModel item = mItem;
        java.lang.String itemTitle = null;
        android.graphics.drawable.Drawable mboundView1AndroidDrawableIcCompleteMboundView1AndroidDrawableIcIncomplete = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.isChecked
                    itemIsChecked = item.isChecked();
                    // read item.title
                    itemTitle = item.getTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsChecked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.isChecked ? @drawable/ic_complete : @drawable/ic_incomplete
                mboundView1AndroidDrawableIcCompleteMboundView1AndroidDrawableIcIncomplete = itemIsChecked ? AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_complete) : AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_incomplete);
        }
        // Same mask as the read block, so the views are written only from values just read.
        // Example: after setItem the snapshot is 0x1, and 0x1 & 0x3 is 1, so both views update.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, mboundView1AndroidDrawableIcCompleteMboundView1AndroidDrawableIcIncomplete);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): initial binding
        flag 2 (0x4L): item.isChecked ? @drawable/ic_complete : @drawable/ic_incomplete
        flag 3 (0x8L): item.isChecked ? @drawable/ic_complete : @drawable/ic_incomplete
    flag mapping end*/
}
