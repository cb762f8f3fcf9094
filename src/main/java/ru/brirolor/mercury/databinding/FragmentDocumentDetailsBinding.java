/*
 * Abstract data-binding class for the document details screen. It stores the error action
 * container, five buttons and the status text. It also holds an item binding for the parameter
 * list and the details view model, both set through abstract setters that a generated subclass
 * implements.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import ru.brirolor.mercury.presentation.document.DocumentDetailsViewModel;
import ru.brirolor.mercury.presentation.document.DocumentParameterViewModel;

public abstract class FragmentDocumentDetailsBinding extends ViewDataBinding {
  /**
   * Describes how each DocumentParameterViewModel in the parameter list is bound to an item
   * layout, in the manner of the bindingcollectionadapter library.
   */
  protected ItemBinding<DocumentParameterViewModel> mParametersBinding;

  @NonNull
  public final LinearLayout btnDocumentErrorActions;

  @NonNull
  public final AppCompatButton btnDocumentErrorDetails;

  @NonNull
  public final AppCompatButton btnDocumentErrorRetry;

  @NonNull
  public final AppCompatButton btnGoImbalance;

  @NonNull
  public final AppCompatButton btnLearnMore;

  @NonNull
  public final AppCompatButton btnUtilize;

  @NonNull
  public final TextView tvDocumentStatus;

  protected DocumentDetailsViewModel mVm;

  /**
   * The image view and the toolbar are accepted but not kept as fields, so callers cannot reach
   * them through this class; all other views are stored one to one.
   */
  protected FragmentDocumentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnDocumentErrorActions,
      AppCompatButton btnDocumentErrorDetails, AppCompatButton btnDocumentErrorRetry,
      AppCompatButton btnGoImbalance, AppCompatButton btnLearnMore, AppCompatButton btnUtilize,
      ImageView imageView, Toolbar toolbar, TextView tvDocumentStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDocumentErrorActions = btnDocumentErrorActions;
    this.btnDocumentErrorDetails = btnDocumentErrorDetails;
    this.btnDocumentErrorRetry = btnDocumentErrorRetry;
    this.btnGoImbalance = btnGoImbalance;
    this.btnLearnMore = btnLearnMore;
    this.btnUtilize = btnUtilize;
    this.tvDocumentStatus = tvDocumentStatus;
  }

  public abstract void setParametersBinding(@Nullable ItemBinding<DocumentParameterViewModel> parametersBinding);

  public abstract void setVm(@Nullable DocumentDetailsViewModel vm);
}
