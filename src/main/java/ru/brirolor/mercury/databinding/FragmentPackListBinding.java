/*
 * Declares the pack-list screen's binding: the empty-state container, the pack list, the
 * pull-to-refresh layout, and the view model and row ItemBinding that FragmentPackListBindingImpl
 * turns into view updates.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import ru.brirolor.mercury.presentation.pack.PackItemViewModel;
import ru.brirolor.mercury.presentation.pack.PackListViewModel;

public abstract class FragmentPackListBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clEmptyContent;

  @NonNull
  public final RecyclerView rvPacks;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  /**
   * Read by the subclass's executeBindings after setVm marks it dirty.
   */
  @Bindable
  protected PackListViewModel mVm;

  /**
   * Row layout for rvPacks, passed to the adapter together with the view model's items.
   */
  @Bindable
  protected ItemBinding<PackItemViewModel> mBinding;

  protected FragmentPackListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clEmptyContent, ImageView ivEmptyPlaceholder, RecyclerView rvPacks,
      SwipeRefreshLayout srlRefresh, Toolbar tPacks, TextView tvEmptyDescription,
      TextView tvEmptyTitle) {
    // _localFieldCount tells the base class how many observable slots to track; the subclass
    // passes 4.
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmptyContent = clEmptyContent;
    this.rvPacks = rvPacks;
    this.srlRefresh = srlRefresh;
  }

  /**
   * FragmentPackListBindingImpl implements this by storing the value and scheduling a rebind.
   */
  public abstract void setVm(@Nullable PackListViewModel vm);

  public abstract void setBinding(@Nullable ItemBinding<PackItemViewModel> binding);

}
