/*
 * Binds one location row to a LocationItemViewModel (item) and a LocationListViewModel (parent).
 * Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later snapshots those bits, reads the item and updates just the views whose
 * masks match. The item's isSelected and isFavorite observables are watched through registration
 * slots 0 and 1, so their changes redraw the checked and star icons without a new item being set.
 * Clicks on the root and on the favorite icon come back through _internalCallbackOnClick and are
 * forwarded to parent together with the current item.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import ru.brirolor.mercury.BR;
import ru.brirolor.mercury.R;

public class ViewItemLocationBindingImpl extends ViewItemLocationBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings has no included layouts and no extra id-only views to
     * resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback10;
    /**
     * Each listener carries the source id later handed to _internalCallbackOnClick: 1 for the row
     * root, 2 for the favorite icon.
     */
    private final View.OnClickListener mCallback11;

    /**
     * The 6 is the number of bound views, so the array holds indices 0 to 5, with the root at
     * index 0.
     */
    public ViewItemLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the bound views to the base class by index and declares 2 observable slots, matching
     * the two updateRegistration calls in executeBindings.
     */
    private ViewItemLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views, now that the
        // views are held in fields.
        this.mboundView0.setTag(null);
        this.tvItemAddress.setTag(null);
        this.tvItemChecked.setTag(null);
        this.tvItemFavorite.setTag(null);
        this.tvItemInn.setTag(null);
        this.tvItemTitle.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback10 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        mCallback11 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 2);
        // Runs after both listeners exist, so the first pass can attach them; it replaces the
        // all-ones starting value of mDirtyFlags with the initial-binding bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replacing rather than ORing is enough because 0x10 is part of every mask checked in
        // executeBindings, so the next pass refreshes all views and attaches the click listeners.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the parent bit 0x8 that no view depends on.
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
        // Any id other than item and parent returns false, so the caller
        // learns this layout has no such variable.
        if (BR.item == variableId) {
            setItem((ru.brirolor.mercury.presentation.locations.LocationItemViewModel) variable);
        }
        else if (BR.parent == variableId) {
            setParent((ru.brirolor.mercury.presentation.locations.LocationListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4, which belongs to masks 0x15, 0x14 and 0x16, so a new item refreshes the texts,
     * both icons and both observable registrations; a null item clears the texts and shows the
     * house and empty-star icons.
     */
    public void setItem(@Nullable ru.brirolor.mercury.presentation.locations.LocationItemViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in none of the masks in executeBindings, so a new parent redraws nothing; the
     * click handlers read mParent only when a click happens.
     */
    public void setParent(@Nullable ru.brirolor.mercury.presentation.locations.LocationListViewModel Parent) {
        this.mParent = Parent;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.parent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemIsSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemIsFavorite((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIsSelected(androidx.databinding.ObservableBoolean ItemIsSelected, int fieldId) {
        // ObservableBoolean reports a value change with field id 0; any other id is ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 only matches mask 0x15, so toggling the selection redraws just the
                    // checked icon.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemIsFavorite(androidx.databinding.ObservableBoolean ItemIsFavorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 only matches mask 0x16; for example 0x2 & 0x14 is 0, so the texts
                    // are left alone when only the favorite flag changes.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change arriving while views are
        // being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.brirolor.mercury.presentation.locations.LocationItemViewModel item = mItem;

        boolean itemIsFavoriteGet = false;
        java.lang.String itemTitle = null;
        android.graphics.drawable.Drawable tvItemCheckedAndroidDrawableIcCheckedTvItemCheckedAndroidDrawableIcHouse = null;
        androidx.databinding.ObservableBoolean itemIsSelected = null;
        java.lang.String itemInn = null;
        java.lang.String itemAddress = null;
        boolean itemIsSelectedGet = false;
        androidx.databinding.ObservableBoolean itemIsFavorite = null;
        android.graphics.drawable.Drawable tvItemFavoriteAndroidDrawableIcStarTvItemFavoriteAndroidDrawableIcStarBorder = null;

        // 0x17 is the union of the selection, favorite, item and initial bits; only the parent bit
        // 0x8 on its own skips all reads.
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (item != null) {
                        // read item.isSelected
                        itemIsSelected = item.isSelected();
                    }
                    // Called even when the observable is null, so the watch on the previous item's
                    // observable is replaced, or removed when there is none.
                    updateRegistration(0, itemIsSelected);


                    if (itemIsSelected != null) {
                        // read item.isSelected.get()
                        itemIsSelectedGet = itemIsSelected.get();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(itemIsSelectedGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read itemIsSelected.get() ? @drawable/ic_checked : @drawable/ic_house
                    tvItemCheckedAndroidDrawableIcCheckedTvItemCheckedAndroidDrawableIcHouse = itemIsSelectedGet ? AppCompatResources.getDrawable(tvItemChecked.getContext(), R.drawable.ic_checked) : AppCompatResources.getDrawable(tvItemChecked.getContext(), R.drawable.ic_house);
            }
            if ((dirtyFlags & 0x14L) != 0) {

                    // Texts are read only when the item itself changed or on the initial pass
                    // (mask 0x14); with a null item they stay null and the views are given null
                    // text.
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.address
                        itemAddress = item.getAddress();
                        // read item.inn
                        itemInn = item.getInn();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (item != null) {
                        // read item.isFavorite
                        itemIsFavorite = item.isFavorite();
                    }
                    // Same re-registration as slot 0, here for isFavorite in slot 1, so a later
                    // toggle reaches onChangeItemIsFavorite.
                    updateRegistration(1, itemIsFavorite);


                    if (itemIsFavorite != null) {
                        // read item.isFavorite.get()
                        itemIsFavoriteGet = itemIsFavorite.get();
                    }
                if((dirtyFlags & 0x16L) != 0) {
                    if(itemIsFavoriteGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read itemIsFavorite.get() ? @drawable/ic_star : @drawable/ic_star_border
                    tvItemFavoriteAndroidDrawableIcStarTvItemFavoriteAndroidDrawableIcStarBorder = itemIsFavoriteGet ? AppCompatResources.getDrawable(tvItemFavorite.getContext(), R.drawable.ic_star) : AppCompatResources.getDrawable(tvItemFavorite.getContext(), R.drawable.ic_star_border);
            }
        }
        // Only the initial-binding bit attaches the listeners, so they are set once per
        // invalidateAll rather than on every item change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback10);
            this.tvItemFavorite.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemAddress, itemAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemInn, itemInn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemTitle, itemTitle);
        }
        // Example: after setItem the snapshot is 0x4, and 0x4 & 0x15 is nonzero, so the checked
        // icon is redrawn from the new item.
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.tvItemChecked, tvItemCheckedAndroidDrawableIcCheckedTvItemCheckedAndroidDrawableIcHouse);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.tvItemFavorite, tvItemFavoriteAndroidDrawableIcStarTvItemFavoriteAndroidDrawableIcStarBorder);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case checks mParent at click time and does nothing while it is null; mItem is
        // passed as it stands and may be null.
        switch(sourceId) {
            case 1: {
                // parent != null
                boolean parentJavaLangObjectNull = false;



                parentJavaLangObjectNull = (mParent) != (null);
                if (parentJavaLangObjectNull) {




                    mParent.selectionLocation(mItem);
                }
                break;
            }
            case 2: {
                // parent != null
                boolean parentJavaLangObjectNull = false;



                parentJavaLangObjectNull = (mParent) != (null);
                if (parentJavaLangObjectNull) {




                    mParent.toggleLocationFavorite(mItem);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.isSelected
        flag 1 (0x2L): item.isFavorite
        flag 2 (0x4L): item
        flag 3 (0x8L): parent
        flag 4 (0x10L): initial binding
        flag 5 (0x20L): item.isSelected.get() ? @drawable/ic_checked : @drawable/ic_house
        flag 6 (0x40L): item.isSelected.get() ? @drawable/ic_checked : @drawable/ic_house
        flag 7 (0x80L): item.isFavorite.get() ? @drawable/ic_star : @drawable/ic_star_border
        flag 8 (0x100L): item.isFavorite.get() ? @drawable/ic_star : @drawable/ic_star_border
    flag mapping end*/
}
