/*
 * Declares the error-details layout's binding: public handles to its buttons and text views, plus
 * a protected view-model field. Concrete subclasses call this constructor with the mapped views
 * and implement `setVm` to store the model and refresh the views.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentDocumentErrorDetailsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnNavigateErrorDescriptionUrl;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnNavigateExternalServiceUrl;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnNavigateSupportEmail;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnUtilizationRetry;
    @NonNull
    public final android.widget.TextView tvErrorCode;
    @NonNull
    public final android.widget.TextView tvErrorTitle;
    @NonNull
    public final android.widget.TextView tvSolutionText;
    @NonNull
    public final android.widget.TextView tvSolutionTitle;
    /**
     * Holds the view model last passed to `setVm`; protected so the implementing subclass can read
     * it when binding and handling clicks.
     */
    protected ru.brirolor.mercury.presentation.document.DocumentErrorDetailsViewModel mVm;

    protected FragmentDocumentErrorDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnNavigateErrorDescriptionUrl
        , androidx.appcompat.widget.AppCompatButton btnNavigateExternalServiceUrl
        , androidx.appcompat.widget.AppCompatButton btnNavigateSupportEmail
        , androidx.appcompat.widget.AppCompatButton btnUtilizationRetry
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvErrorCode
        , android.widget.TextView tvErrorTitle
        , android.widget.TextView tvSolutionText
        , android.widget.TextView tvSolutionTitle
    ) {
        // `_localFieldCount` tells the base binding how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNavigateErrorDescriptionUrl = btnNavigateErrorDescriptionUrl;
        this.btnNavigateExternalServiceUrl = btnNavigateExternalServiceUrl;
        this.btnNavigateSupportEmail = btnNavigateSupportEmail;
        this.btnUtilizationRetry = btnUtilizationRetry;
        this.tvErrorCode = tvErrorCode;
        this.tvErrorTitle = tvErrorTitle;
        this.tvSolutionText = tvSolutionText;
        this.tvSolutionTitle = tvSolutionTitle;
    }
    /**
     * Accepts null, which subclasses must handle when binding.
     */
    public abstract void setVm(@Nullable ru.brirolor.mercury.presentation.document.DocumentErrorDetailsViewModel Vm);
}
