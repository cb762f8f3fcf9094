/*
 * Declares the view fields and the two bound variables for a pack list row: title, status image,
 * business member, creation date and documents views, plus a PackListViewModel parent and a
 * PackItemViewModel.Item item. ViewItemPackBindingImpl fills them through the constructor and
 * keeps them updated.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.pack.PackItemViewModel;
import ru.brirolor.mercury.presentation.pack.PackListViewModel;

public abstract class ViewItemPackBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final ImageView packStatus;
    @NonNull
    public final TextView tvItemBusinessMember;
    @NonNull
    public final TextView tvItemCreationDate;
    @NonNull
    public final TextView tvItemDocuments;

    /**
     * Set by setParent in the implementation and read when the row is clicked.
     */
    protected PackListViewModel mParent;

    protected PackItemViewModel.Item mItem;

    protected ViewItemPackBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView itemTitle, ImageView packStatus, TextView tvItemBusinessMember,
        TextView tvItemCreationDate, TextView tvItemDocuments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTitle = itemTitle;
        this.packStatus = packStatus;
        this.tvItemBusinessMember = tvItemBusinessMember;
        this.tvItemCreationDate = tvItemCreationDate;
        this.tvItemDocuments = tvItemDocuments;
    }
}
