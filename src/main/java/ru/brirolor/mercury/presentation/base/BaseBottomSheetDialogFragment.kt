/*
 * Base for bottom sheet dialogs whose view models are built by the factory below from a Toothpick
 * scope keyed by this fragment.
 */
package ru.brirolor.mercury.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import toothpick.Toothpick
import toothpick.config.Module

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    protected inline fun <reified T : ViewModel> createViewModel(noinline moduleInit: ((Module) -> Unit)? = null): T =
        ViewModelProvider(this, BaseBottomSheetDialogFragmentViewModelFactory(this, moduleInit)).get(T::class.java)

    override fun onDestroy() {
        super.onDestroy()
        // Closes that scope after the fragment is destroyed, dropping the bindings installed in
        // it.
        Toothpick.closeScope(this)
    }
}
