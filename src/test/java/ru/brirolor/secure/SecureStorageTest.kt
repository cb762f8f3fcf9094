/*
 * Checks SecureStorage over Preferences in two set-ups: storages made by UnsafeSecureManager, and
 * one built directly with an encryptor and key, whose stored text must differ from what was put
 * yet read back unchanged.
 */
package ru.brirolor.secure

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brirolor.preferences.Preferences

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {

    @Test
    fun storesThroughThePreferencesTheManagerWasGiven() {
        val preferences = Preferences(RuntimeEnvironment.getApplication(), "test_secure")
        // Clears the static instance first, so the test doesn't begin with a manager left by an
        // earlier test in the same JVM.
        UnsafeSecureManager.instance = null
        val manager = UnsafeSecureManager.getInstance(preferences)
        manager.setSecureCallback(object : SecureCallback {})

        manager.createSecureStorage().putString("ru_brirolor_auth_session_id", "session-1")
        // another storage of the same manager reads it, and the preferences hold it as plain text
        val storage = manager.createSecureStorage()
        assertEquals("session-1", storage.getString("ru_brirolor_auth_session_id", ""))
        assertEquals("session-1", preferences.getString("ru_brirolor_auth_session_id"))

        storage.deleteSecretKey()
        storage.delete("ru_brirolor_auth_session_id")
        assertEquals("none", storage.getString("ru_brirolor_auth_session_id", "none"))
    }

    @Test
    fun aStorageGivenAKeyStoresEncryptedText() {
        val preferences = Preferences(RuntimeEnvironment.getApplication(), "test_secure")
        val xor = object : SecureEncryptor {
            override fun encrypt(plainText: ByteArray, associatedData: ByteArray) =
                ByteArray(plainText.size) { (plainText[it].toInt() xor associatedData[it % associatedData.size].toInt()).toByte() }
            // XOR with the same bytes undoes itself, so decrypt is encrypt.
            override fun decrypt(encryptedText: ByteArray, associatedData: ByteArray) = encrypt(encryptedText, associatedData)
        }
        val storage = SecureStorage(xor, preferences, byteArrayOf(5, 9))

        storage.putString("ru_brirolor_auth_token", "token-1")
        assertEquals("token-1", storage.getString("ru_brirolor_auth_token", ""))
        assertNotEquals("token-1", preferences.getString("ru_brirolor_auth_token"))
    }
}
