/*
 * Persists a server time reading in encrypted preferences. saveServerTime writes the device
 * elapsed-realtime value and the server time in epoch millis within one edit, and holds a lock so
 * concurrent saves cannot interleave. If the preferences delegate yields null, nothing is written.
 */
package app.auth2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import coin.identifier.api.ServerTimeData
import storage.SafeSharedPreferencesDelegate
import storage.putEncryptedString
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

public class ServerTimeStore(
    context: Context,
    private val cryptography: TokenCipher
) : FileCache {

    private val preferencesProvider =
        SafeSharedPreferencesDelegate(context, "server_time_preferences")
    private val preferences: SharedPreferences? by preferencesProvider

    private val lock: ReentrantLock = ReentrantLock()

    override fun saveServerTime(serverTimeData: ServerTimeData) {
        lock.withLock {
            preferences?.edit {
                // Both values are turned into decimal strings so that putEncryptedString can
                // encrypt them with the shared TokenCipher.
                putEncryptedString(cryptography, "elapsed_time", serverTimeData.elapsedRealTimeMs.toString())
                putEncryptedString(cryptography, "server_time", serverTimeData.serverTime.toEpochMilli().toString())
            }
        }
    }
}
