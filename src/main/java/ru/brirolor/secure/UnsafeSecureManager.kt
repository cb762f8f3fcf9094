/*
 * Lazily built single manager whose storages use UnsafeEncryptor, so values reach preferences as
 * given.
 */
package ru.brirolor.secure

import ru.brirolor.preferences.IPreferences

class UnsafeSecureManager private constructor(private val preferences: IPreferences) : SecureManager {

    private var callback: SecureCallback? = null

    override fun createSecureStorage()
            : SecureStorage = SecureStorage(UnsafeEncryptor, preferences)

    override fun setSecureCallback(callback: SecureCallback) {
        this.callback = callback
    }

    companion object {

        var instance: UnsafeSecureManager? = null

        /**
         * Preferences passed after the first call are ignored, and the first instance is returned.
         */
        fun getInstance(preferences: IPreferences): SecureManager {
            if (instance == null) {
                instance = UnsafeSecureManager(preferences)
            }
            return instance!!
        }
    }
}
