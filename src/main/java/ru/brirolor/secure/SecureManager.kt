package ru.brirolor.secure

/**
 * Creates the secure storages and tells the callback about key events.
 */
interface SecureManager {

    fun createSecureStorage(): SecureStorage

    fun setSecureCallback(callback: SecureCallback)
}
