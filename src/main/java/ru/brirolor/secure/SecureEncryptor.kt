/*
 * Byte-array encrypt and decrypt, each bound to associated data.
 */
package ru.brirolor.secure

interface SecureEncryptor {

    fun encrypt(plainText: ByteArray, associatedData: ByteArray): ByteArray

    fun decrypt(encryptedText: ByteArray, associatedData: ByteArray): ByteArray
}
