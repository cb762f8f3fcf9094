/*
 * init must run first, because it creates the UpdateScope instance that scope reads. For the Auto
 * flow, it then registers UpdateLifecycleCallbacks on the application.
 */
package ru.brirolor.updater

import ru.brirolor.updater.di.UpdateScope

class UpdateManager(private val config: UpdateConfig) {
    /**
     * Lazy, so the instance is first read in initAutoFlow, after createInstance.
     */
    private val scope by lazy { UpdateScope.instance }

    fun init() {
        // create di
        UpdateScope.createInstance(config)

        // init autoflow
        initFlow()
    }

    private fun initFlow() {
        when (config.handleFlow) {
            UpdateHandleFlow.Auto -> { initAutoFlow() }
            UpdateHandleFlow.Manual -> { }
        }
    }

    private fun initAutoFlow() {
        val callbacks =
            UpdateLifecycleCallbacks(scope.contextHolder, config.appActivityClass)
        config.application.registerActivityLifecycleCallbacks(callbacks)
    }
}
