/*
 * Binds one document row to its item and parent view models. Setting item or parent, or a change
 * reported by one of the item's four observables, raises a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the bits under the lock, re-reads only the parts
 * those bits cover, and re-registers the observed fields so later changes come back through
 * onFieldChange. Clicks arrive in _internalCallbackOnClick with source id 1 for the row and 2 for
 * the check box, and are forwarded to parent.
 */
package ru.brirolor.mercury.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.BR;

/**
 * A document row: the check box (hidden unless the document can be utilized), title, lifecycle
 * (red once expired), quantity and status icon. A row click opens the document, a check box click toggles its check.
 */
public class ViewItemDocumentBindingImpl extends ViewItemDocumentBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are needed: mapBindings finds all six views without them, and the constructor
        // clears each view's tag once it is taken.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final View mboundView0;
    @NonNull
    private final CompoundButton mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public ViewItemDocumentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 is the root and slots 1 to 5 are the row's widgets, in the order of
        // the fields above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewItemDocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed local fields: 0 item.status, 1 item.quantity, 2 item.isChecked,
        // 3 item.isUtilizable.
        super(bindingComponent, root, 4
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CompoundButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        // Both listeners call _internalCallbackOnClick, told apart by id 1 or 2. They are attached
        // only when executeBindings sees the initial-binding flag.
        mCallback2 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the initial-binding flag. It alone attaches the click listeners, and
                // since every mask in executeBindings includes it, the first pass fills every
                // view.
                mDirtyFlags = 0x40L;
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
        // item and parent are the only accepted ids; any other returns false.
        if (BR.item == variableId) {
            setItem((ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel) variable);
        }
        else if (BR.parent == variableId) {
            setParent((ru.brirolor.mercury.presentation.pack.PackDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x10 is in every value mask of executeBindings, so a new item refreshes all row
            // values and re-registers its four observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setParent(@Nullable ru.brirolor.mercury.presentation.pack.PackDetailsViewModel Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x20: parent is read only when a click arrives,
            // so a new parent changes no view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.parent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observable reports its set() with field id 0.
        if (fieldId != 0) {
            return false;
        }
        switch (localFieldId) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
                synchronized(this) {
                        // Local field n sets bit 1 << n. For example, an isChecked change (field
                        // 2) sets 0x4; of the masks only 0x54 contains it, so only the check box's
                        // checked state is refreshed.
                        mDirtyFlags |= 1L << localFieldId;
                }
                return true;
        }
        // Any local field id outside 0 to 3 returns false, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a change that arrives during this
            // pass sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel item = mItem;
        androidx.databinding.ObservableField<ru.brirolor.mercury.presentation.pack.PackDocumentItemStatus> itemStatus = null;
        ru.brirolor.mercury.presentation.pack.PackDocumentItemStatus itemStatusGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemQuantity = null;
        java.lang.String itemQuantityGet = null;
        androidx.databinding.ObservableBoolean itemIsChecked = null;
        boolean itemIsCheckedGet = false;
        androidx.databinding.ObservableBoolean itemIsUtilizable = null;
        boolean itemIsUtilizableGet = false;
        java.lang.String itemTitle = null;
        java.lang.String itemLifecyclePeriod = null;
        boolean itemIsExpired = false;
        int itemIsExpiredMboundView3AndroidColorRedMboundView3AndroidColorTextSecondary = 0;

        // 0x51 is status (0x1), item (0x10) and initial binding (0x40). The masks that follow work
        // the same way, with 0x52 for quantity, 0x54 for isChecked and 0x58 for isUtilizable.
        if ((dirtyFlags & 0x51L) != 0) {
                if (item != null) {
                    // read item.status
                    itemStatus = item.getStatus();
                }
                // Called even when itemStatus is null, so slot 0 always follows whatever the
                // current item supplies.
                updateRegistration(0, itemStatus);
                if (itemStatus != null) {
                    // read item.status.get()
                    itemStatusGet = itemStatus.get();
                }
        }
        if ((dirtyFlags & 0x52L) != 0) {
                if (item != null) {
                    // read item.quantity
                    itemQuantity = item.getQuantity();
                }
                updateRegistration(1, itemQuantity);
                if (itemQuantity != null) {
                    // read item.quantity.get()
                    itemQuantityGet = itemQuantity.get();
                }
        }
        if ((dirtyFlags & 0x54L) != 0) {
                if (item != null) {
                    // read item.isChecked
                    itemIsChecked = item.isChecked();
                }
                updateRegistration(2, itemIsChecked);
                if (itemIsChecked != null) {
                    // read item.isChecked.get()
                    itemIsCheckedGet = itemIsChecked.get();
                }
        }
        if ((dirtyFlags & 0x58L) != 0) {
                if (item != null) {
                    // read item.isUtilizable
                    itemIsUtilizable = item.isUtilizable();
                }
                updateRegistration(3, itemIsUtilizable);
                if (itemIsUtilizable != null) {
                    // read item.isUtilizable.get()
                    itemIsUtilizableGet = itemIsUtilizable.get();
                }
        }
        // title, lifecyclePeriod and isExpired are plain getters, not observed, so they refresh
        // only when item is replaced or on the first pass. With item null, isExpired stays false
        // and the lifecycle text gets the text_secondary color.
        if ((dirtyFlags & 0x50L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.lifecyclePeriod
                    itemLifecyclePeriod = item.getLifecyclePeriod();
                    // read item.isExpired
                    itemIsExpired = item.isExpired();
                }
                // read item.isExpired ? @color/red : @color/text_secondary
                itemIsExpiredMboundView3AndroidColorRedMboundView3AndroidColorTextSecondary = itemIsExpired ? getColorFromResource(mboundView3, ru.brirolor.mercury.R.color.red) : getColorFromResource(mboundView3, ru.brirolor.mercury.R.color.text_secondary);
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // Runs only on the initial binding; the same two listeners serve every later item.
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView1.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // Checked is false when item or its isChecked observable is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, itemIsCheckedGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // The check box is hidden whenever isUtilizable is false, including when item or that
            // observable is null.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsHidden(this.mboundView1, !itemIsUtilizableGet);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemLifecyclePeriod);
            this.mboundView3.setTextColor(itemIsExpiredMboundView3AndroidColorRedMboundView3AndroidColorTextSecondary);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemQuantityGet);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // Receives null when item or its status field is null.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setDocumentStatusIcon(this.mboundView5, itemStatusGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both do nothing while parent is null.
        switch(sourceId) {
            // Row click passes the current mItem as is, which may be null.
            case 1: {
                if (mParent != null) {
                    mParent.selectDocument(mItem);
                }
                break;
            }
            // Check box click passes the current mItem to toggleDocumentCheck.
            case 2: {
                if (mParent != null) {
                    mParent.toggleDocumentCheck(mItem);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.status
        flag 1 (0x2L): item.quantity
        flag 2 (0x4L): item.isChecked
        flag 3 (0x8L): item.isUtilizable
        flag 4 (0x10L): item
        flag 5 (0x20L): parent
        flag 6 (0x40L): initial binding
    flag mapping end*/
}
