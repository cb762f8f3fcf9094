package ru.brirolor.auth.common

import ru.brirolor.auth.config.AuthStorage
import ru.brirolor.secure.SecureStorage

internal class SecureCachedStorage(
    private val inMemoryStorage: InMemoryStorage,
    private val secureStorage: SecureStorage
) : AuthStorage {

    override fun getString(key: String, defValue: String): String {
        // Read from memory
        if (key in inMemoryStorage) {
            return inMemoryStorage.getString(key, defValue)
        }

        // Read from secure storage
        val value = secureStorage.getString(key, defValue)
        // defValue is not cached, so a later call with another defValue gets its own.
        if (value != defValue) inMemoryStorage.putString(key, value)
        return value
    }

    override fun putString(key: String, value: String) {
        // Secure storage is written first, so if it throws, the cache keeps the old value.
        secureStorage.putString(key, value)
        inMemoryStorage.putString(key, value)
    }

    override fun delete(key: String) {
        secureStorage.delete(key)
        inMemoryStorage.delete(key)
    }

    /**
     * Values already cached in memory are left as they are.
     */
    fun deleteSecretKey() {
        secureStorage.deleteSecretKey()
    }
}
