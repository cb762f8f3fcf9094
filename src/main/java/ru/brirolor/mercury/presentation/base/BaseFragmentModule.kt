/*
 * Toothpick module that gets its bindings from the lambda run at construction.
 */
package ru.brirolor.mercury.presentation.base

import toothpick.config.Module

class BaseFragmentModule(
    moduleInit: Module.() -> Unit
) : Module() {

    init {
        moduleInit()
    }
}
