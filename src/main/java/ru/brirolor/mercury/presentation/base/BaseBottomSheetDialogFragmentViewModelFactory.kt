/*
 * View model factory for bottom sheet dialogs: each create call resolves the requested class from
 * the fragment's Toothpick scope, after installing any caller bindings.
 */
package ru.brirolor.mercury.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import toothpick.Toothpick
import toothpick.config.Module

class BaseBottomSheetDialogFragmentViewModelFactory(
    private val fragment: BaseBottomSheetDialogFragment,
    private val moduleInit: (Module.() -> Unit)?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Opens the application scope and the fragment scope as its child, so application bindings
        // stay visible.
        val scope = Toothpick.openScopes(fragment.requireActivity().application, fragment)
        moduleInit?.let {
            scope.installModules(
                BaseBottomSheetDialogFragmentModule(it)
            )
        }
        return scope.getInstance(modelClass)
    }
}
