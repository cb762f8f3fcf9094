/*
 * Declares the preload screen's binding, whose only layout variable is a PreloadViewModel.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ru.brirolor.mercury.presentation.preload.PreloadViewModel;

public abstract class FragmentPreloadBinding extends ViewDataBinding {

  @Bindable
  protected PreloadViewModel mVm;

  protected FragmentPreloadBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract; the concrete binding class for the layout supplies the body.
   */
  public abstract void setVm(@Nullable PreloadViewModel vm);

}
