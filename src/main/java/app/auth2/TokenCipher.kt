package app.auth2

interface TokenCipher {

    fun decrypt(encryptedData: String, iv: String): String?

    fun encrypt(keyAlias: String, data: String): EncryptedData

    /**
     * Deletes the key with the given [keyAlias] from the keystore if it exists
     */
    fun deleteKey(keyAlias: String)

    /**
     * In KeystoreTokenCipher both fields hold NO_WRAP Base64 strings.
     */
    data class EncryptedData(val data: String, val iv: String)
}
