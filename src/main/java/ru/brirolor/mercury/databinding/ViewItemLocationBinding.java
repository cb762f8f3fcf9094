/*
 * The abstract base of a location row's binding: the subclass built from the layout hands in its
 * five views, and they are kept here as public final fields for the code that fills the row. The
 * row item and the list view model are held next to them as data binding properties.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.locations.LocationItemViewModel;
import ru.brirolor.mercury.presentation.locations.LocationListViewModel;

/**
 * Base for a location row: its five bound views, the row item and the list view model.
 */
public abstract class ViewItemLocationBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvItemAddress;
    @NonNull
    public final ImageView tvItemChecked;
    @NonNull
    public final ImageView tvItemFavorite;
    @NonNull
    public final TextView tvItemInn;
    @NonNull
    public final TextView tvItemTitle;

    @Bindable
    protected LocationItemViewModel mItem;

    @Bindable
    protected LocationListViewModel mParent;

    protected ViewItemLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvItemAddress, ImageView tvItemChecked, ImageView tvItemFavorite,
        TextView tvItemInn, TextView tvItemTitle) {
        // _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed
        // fields by it.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvItemAddress = tvItemAddress;
        this.tvItemChecked = tvItemChecked;
        this.tvItemFavorite = tvItemFavorite;
        this.tvItemInn = tvItemInn;
        this.tvItemTitle = tvItemTitle;
    }
}
