/*
 * Toothpick module whose bindings are whatever the given lambda declares while the module is
 * constructed.
 */
package ru.brirolor.mercury.presentation.base

import toothpick.config.Module

class BaseBottomSheetDialogFragmentModule(
    moduleInit: Module.() -> Unit
) : Module() {

    init {
        moduleInit()
    }
}
