/*
 * Writes location lookup results into the app's Preferences DataStore, one key per source. Three
 * setters store a RequestInfo as a JSON string, and use a default RequestInfo when the argument is
 * null or cannot be encoded. Two setters store a plain string and skip the write when given null.
 * Every setter catches its own failure and reports it to the given callback as a
 * PreferenceWriteError followed by onFailure. updateLocation calls all five with null, in
 * sequence, and each call runs as its own edit transaction.
 */
package app.config.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.callback.CallbackListener
import app.core.CoreSdk
import app.errors.CoreErrors
import app.model.RequestInfo
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object LocationPreferenceManager {

    // Both values are read from the SDK instance, which must be initialized first.
    private val appContext by lazy {
        val core = CoreSdk.instance ?: throw Exception("Nimbus need to be initialized")
        core.appContext
    }

    private val callbackListener by lazy {
        val core = CoreSdk.instance ?: throw Exception("Nimbus need to be initialized")
        core.listenerProvider.provide()
    }

    /**
     * Resets the three JSON entries to the encoded default RequestInfo. The country and address
     * calls pass null, so those stored strings are left as they were. Each setter handles its own
     * exceptions, so one failed write does not stop the later ones, and this catch only sees what
     * escapes them.
     */
    suspend fun updateLocation(callback: CallbackListener, context: Context) {
        try {

            setLocationIpIos(null, context, callback)
            setLocationIpWho(null, context, callback)
            setLocationIpInfo(null, context, callback)
            setLocationCountry(null, context, callback)
            setLocationIpAddress(null, context, callback)

        } catch (ex: Exception) {
            // Reports a location-level error first and then the exception, in the same order the
            // setters use.
            callback.onData("LocationPreferenceManager", CoreErrors.LocationUpdateError)
            callback.onFailure(ex, "LocationPreferenceManager", null)
        }
    }

    suspend fun setLocationIpInfo(value: RequestInfo?, context: Context, callback: CallbackListener) {
        try {

            // A failure to encode is captured here rather than thrown, so the write below can fall
            // back to the default.
            val API_SERIALIZED_DATA = runCatching {

                val requestInfo = value ?: RequestInfo()

                Json.encodeToString(requestInfo)

            }

            context.dataStore2.edit {

                // If the fallback encoding also throws, the edit block fails, nothing is written,
                // and the outer catch reports it.
                it.set(PreferenceKeys.locationIpInfo, API_SERIALIZED_DATA.getOrNull() ?: Json.encodeToString(RequestInfo()))

            }
        } catch (ex: Exception) {
            callback.onData("LocationPreferenceManager", CoreErrors.PreferenceWriteError)
            callback.onFailure(ex, "LocationPreferenceManager", null)
        }
    }

    suspend fun setLocationIpIos(value: RequestInfo?, context: Context, callback: CallbackListener) {
        try {

            val API_SERIALIZED_DATA = runCatching {

                val requestInfo = value ?: RequestInfo()

                Json.encodeToString(requestInfo)

            }

            context.dataStore2.edit {

                it.set(PreferenceKeys.locationIpIos, API_SERIALIZED_DATA.getOrNull() ?: Json.encodeToString(RequestInfo()))

            }
        } catch (ex: Exception) {
            callback.onData("LocationPreferenceManager", CoreErrors.PreferenceWriteError)
            callback.onFailure(ex, "LocationPreferenceManager", null)
        }
    }

    suspend fun setLocationIpWho(value: RequestInfo?, context: Context, callback: CallbackListener) {
        try {

            val API_SERIALIZED_DATA = runCatching {

                val requestInfo = value ?: RequestInfo()

                Json.encodeToString(requestInfo)

            }

            context.dataStore2.edit {

                it.set(PreferenceKeys.locationIpWho, API_SERIALIZED_DATA.getOrNull() ?: Json.encodeToString(RequestInfo()))

            }
        } catch (ex: Exception) {
            callback.onData("LocationPreferenceManager", CoreErrors.PreferenceWriteError)
            callback.onFailure(ex, "LocationPreferenceManager", null)
        }
    }

    suspend fun setLocationIpAddress(value: String?, context: Context, callback: CallbackListener) {
        try {

            context.dataStore2.edit {
                // A null value leaves any previously stored address in place instead of clearing
                // it.
                if (value != null) {
                    it.set(
                        key = PreferenceKeys.locationIpAddress,
                        value = value
                    )
                }
            }
        } catch (ex: Exception) {
            callback.onData("LocationPreferenceManager", CoreErrors.PreferenceWriteError)
            callback.onFailure(ex, "LocationPreferenceManager", null)
        }
    }

    suspend fun setLocationCountry(value: String?, context: Context, callback: CallbackListener) {
        try {

            context.dataStore2.edit {
                // This follows the same null rule as the address setter: null keeps the stored
                // country.
                if (value != null) {
                    it.set(
                        key = PreferenceKeys.locationCountry,
                        value = value
                    )
                }
            }
        } catch (ex: Exception) {
            callback.onData("LocationPreferenceManager", CoreErrors.PreferenceWriteError)
            callback.onFailure(ex, "LocationPreferenceManager", null)
        }
    }

}
