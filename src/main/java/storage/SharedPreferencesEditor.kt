/*
 * Encrypts the value with TokenCipher and writes the ciphertext under the key and the IV under the
 * key suffixed with "_iv".
 */
package storage

import android.content.SharedPreferences
import app.auth2.TokenCipher

fun SharedPreferences.Editor.putEncryptedString(
    cryptography: TokenCipher,
    key: String,
    value: String
) {
    val encryptedData = cryptography.encrypt(key, value)
    putString(key, encryptedData.data)
    putString("${key}_iv", encryptedData.iv)
}
