/*
 * Binds a pack list row to a PackItemViewModel.Item and a PackListViewModel. setItem and setParent
 * record dirty bits and request a rebind. executeBindings then copies the item's title, status,
 * business member, date and documents label into the views. A click on the row root calls
 * parent.selectPack with the current item. Nothing on the item is observed, so the row only
 * changes when a new item is set or all bindings are invalidated.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;

public class ViewItemPackBindingImpl extends ViewItemPackBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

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
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback13;

    /**
     * Six bound views: the root at index 0 and five children at indices 1 to 5.
     */
    public ViewItemPackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewItemPackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.itemTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.packStatus.setTag(null);
        this.tvItemBusinessMember.setTag(null);
        this.tvItemCreationDate.setTag(null);
        this.tvItemDocuments.setTag(null);
        // Attaches this binding to the root so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback13 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback13 exists, so the first pass can attach it to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks, 0x5 and 0x4, so the next pass rewrites every view and
                // attaches the click listener.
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
            setItem((ru.brirolor.mercury.presentation.pack.PackItemViewModel.Item) variable);
        }
        else if (BR.parent == variableId) {
            setParent((ru.brirolor.mercury.presentation.pack.PackListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ru.brirolor.mercury.presentation.pack.PackItemViewModel.Item Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 matches mask 0x5, so the next pass rereads every field of the new item; a
            // null item clears the texts and passes a null status to setPackStatusIcon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setParent(@Nullable ru.brirolor.mercury.presentation.pack.PackListViewModel Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Bit 0x2 is in neither mask, so a new parent redraws nothing; the click handler reads
            // mParent at click time.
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
        // Flags are taken and cleared under the lock, so bits set during the view writes are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.pack.PackItemViewModel.Item item = mItem;
        java.lang.String itemBusinessMember = null;
        ru.brirolor.mercury.entity.DocumentPackStatus itemStatus = null;
        java.lang.String itemDocumentsLabel = null;
        java.lang.String itemDate = null;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.businessMember
                    itemBusinessMember = item.getBusinessMember();
                    // read item.documentsLabel
                    itemDocumentsLabel = item.getDocumentsLabel();
                    // read item.date
                    itemDate = item.getDate();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.status
                    itemStatus = item.getStatus();
                }
        }
        // Same mask as the reads above, so the views are written only with values that were just
        // read.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, itemTitle);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setPackStatusIcon(this.packStatus, itemStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemBusinessMember, itemBusinessMember);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemCreationDate, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemDocuments, itemDocumentsLabel);
        }
        // Only the initial-binding bit attaches the listener, once per invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback13);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // parent != null
        boolean parentJavaLangObjectNull = false;



        // There is only one listener, so sourceId is not checked; the click is ignored while
        // parent is null, and mItem is passed even when null.
        parentJavaLangObjectNull = (mParent) != (null);
        if (parentJavaLangObjectNull) {




            mParent.selectPack(mItem);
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
