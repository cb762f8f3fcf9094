/*
 * Abstract data-binding class for the alternatives bottom sheet. It keeps the two "more" buttons
 * and the view model field that the generated subclass fills. The other views passed to the
 * constructor are not stored.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ru.brirolor.mercury.presentation.alternatives.AlternativesViewModel;

public abstract class BottomSheetAlternativesBinding extends ViewDataBinding {
  /**
   * Holds the view model that the subclass's click callbacks read at click time; it stays null
   * until setVm is called.
   */
  protected AlternativesViewModel mVm;

  @NonNull
  public final MaterialButton btnOdinEsModuleMore;

  @NonNull
  public final MaterialButton btnWebServiceMore;

  protected BottomSheetAlternativesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnOdinEsModuleMore, MaterialButton btnWebServiceMore, View divider1,
      TextView header, TextView headerLabelOdinEsModule, TextView headerLabelWebService,
      TextView labelOdinEsModule, TextView labelWebService, TextView labelWebServiceLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOdinEsModuleMore = btnOdinEsModuleMore;
    this.btnWebServiceMore = btnWebServiceMore;
  }

  public abstract void setVm(@Nullable AlternativesViewModel vm);
}
