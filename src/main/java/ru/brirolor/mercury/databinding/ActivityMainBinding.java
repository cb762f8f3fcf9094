/*
 * Abstract data-binding class for the main activity layout: it exposes the drawer and a setter for
 * the main view model, which a generated subclass implements.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ru.brirolor.mercury.presentation.main.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawer;

  /**
   * The nav host frame and the navigation view are accepted but not kept as fields; only the
   * drawer is stored.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawer, FrameLayout navHostFragment, NavigationView navigationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
  }

  public abstract void setVm(@Nullable MainViewModel vm);
}
