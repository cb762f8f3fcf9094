/*
 * Stores strings in preferences and encrypts them only while a secret key is held and the
 * encryptor is not UnsafeEncryptor. The key is passed as associated data, and the ciphertext is
 * kept as Base64 text. After deleteSecretKey, reads and writes go straight to plain preferences.
 */
package ru.brirolor.secure

import android.util.Base64
import ru.brirolor.preferences.IPreferences
import java.security.GeneralSecurityException

class SecureStorage(private val encryptor: SecureEncryptor,
                    private val preferences: IPreferences,
                    secretKey: ByteArray? = null) {

    private var secretKey: ByteArray? = secretKey

    fun deleteSecretKey() {
        secretKey = null
    }

    fun getString(key: String, defaultValue: String): String {
        var result = defaultValue
        if (secretKey == null || encryptor == UnsafeEncryptor) {
            result = preferences.getString(key, defaultValue)
        } else {
            // If decryption throws GeneralSecurityException, the catch leaves result at
            // defaultValue.
            try {
                val encryptedBase64Text = preferences.getString(key, defaultValue)
                val encryptedData = Base64.decode(encryptedBase64Text, Base64.DEFAULT)
                val dataBytes = encryptor.decrypt(encryptedData, secretKey!!)
                result = String(dataBytes)
            } catch (ignored: GeneralSecurityException) {}
        }
        return result
    }

    fun putString(key: String, value: String) {
        if (secretKey == null || encryptor == UnsafeEncryptor) {
            preferences.putString(key, value)
        } else {
            // toByteArray and String(dataBytes) both use UTF-8, so the text round-trips unchanged.
            val encryptedData = encryptor.encrypt(value.toByteArray(), secretKey!!)
            val encryptedBase64Text = Base64.encodeToString(encryptedData, Base64.DEFAULT)
            preferences.putString(key, encryptedBase64Text)
        }
    }

    fun delete(key: String) {
        preferences.delete(key)
    }
}
