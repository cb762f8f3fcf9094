/*
 * Pass-through encryptor: both methods return the input array itself and ignore associated data.
 */
package ru.brirolor.secure

object UnsafeEncryptor : SecureEncryptor {

    override fun encrypt(plainText: ByteArray, associatedData: ByteArray): ByteArray {
        return plainText
    }

    override fun decrypt(encryptedText: ByteArray, associatedData: ByteArray): ByteArray {
        return encryptedText
    }
}
