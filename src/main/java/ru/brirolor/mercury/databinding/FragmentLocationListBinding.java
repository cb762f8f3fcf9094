/*
 * Declares typed view handles and bindable variables for a location-list screen: a RecyclerView
 * and a SwipeRefreshLayout, plus an item binding for LocationItemViewModel rows and a
 * LocationListViewModel. A concrete subclass implements the two setters and wires the views from
 * its inflated layout.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentLocationListBinding extends ViewDataBinding {

    protected FragmentLocationListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvLocations
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlRefresh
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // _localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register listeners in.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvLocations = rvLocations;
        this.srlRefresh = srlRefresh;
    }

    // variables
    @Bindable
    protected me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.locations.LocationItemViewModel> mBinding;
    /**
     * Both variables are protected so the subclass's setters can store them and its binding pass
     * can read them.
     */
    @Bindable
    protected ru.brirolor.mercury.presentation.locations.LocationListViewModel mVm;

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLocations;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlRefresh;
    // variables
    public abstract void setBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.locations.LocationItemViewModel> Binding);
    /**
     * Both setters are abstract, so how a new item binding or view model reaches the views is
     * decided by the subclass.
     */
    public abstract void setVm(@Nullable ru.brirolor.mercury.presentation.locations.LocationListViewModel Vm);

}
