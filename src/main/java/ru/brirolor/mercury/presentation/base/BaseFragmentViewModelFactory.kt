/*
 * View model factory for BaseFragment: resolves each requested class from the fragment's Toothpick
 * scope after installing any caller bindings.
 */
package ru.brirolor.mercury.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import toothpick.Toothpick
import toothpick.config.Module

class BaseFragmentViewModelFactory(
    private val fragment: BaseFragment,
    private val moduleInit: (Module.() -> Unit)?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The fragment scope is opened as a child of the application scope, so it can resolve
        // application bindings.
        val scope = Toothpick.openScopes(fragment.requireActivity().application, fragment)
        moduleInit?.let {
            scope.installModules(
                BaseFragmentModule(it)
            )
        }
        return scope.getInstance(modelClass)
    }
}
