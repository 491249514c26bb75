/*
 * Stores JSON-encoded impression lists, a JsonConfig and raw string values in the DataStore
 * returned by getDataStore2, and reads them back. The Context and the callback listener both come
 * lazily from CoreSdk.instance, so it must be set before any call. Save methods catch write
 * failures and report each one through the listener, first with onData and then with onFailure.
 * Load methods never throw on read or decode errors; they return empty lists instead.
 */
package app.config.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.callback.CallbackListener
import app.config.data.JsonConfig
import app.core.CoreSdk
import app.errors.CoreErrors
import impression.repository.InMemory2ImpressionRepositoryImpl.InMemory2Impression
import impression.repository.InMemoryEventRepositoryImpl.InMemoryEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PreferenceManager2 {
    /**
     * Kotlin's lazy keeps nothing when its initializer throws, so a null CoreSdk.instance throws
     * again on every access until it is set.
     */
    private val contextLazy = lazy {
        val instance = CoreSdk.instance ?: throw Exception("Velora need to be initialized")
        instance.context
    }
    fun getContext(): Context = contextLazy.value

    private val configLazy = lazy {
        val instance = CoreSdk.instance ?: throw Exception("Velora need to be initialized")
        instance.callbackHolder.get()
    }

    fun getConfig(): CallbackListener = configLazy.value

    /**
     * The caller picks the key name, so readValue with the same key returns this url.
     */
    suspend fun setFixUrl(key: String, url: String) {
        try {
            getDataStore2(getContext()).edit {
                it[stringPreferencesKey(key)] = url
            }
        }catch (exception: Exception){
            // Listeners see the PreferenceFailure signal before the exception itself.
            getConfig().onData(tag = "PreferenceManager", type = CoreErrors.PreferenceFailure)
            getConfig().onFailure(
                reason = exception,
                tag = "PreferenceManager",
                type = null
            )
        }

    }

    suspend fun saveFirstList(list: List<InMemoryEvent>) {
        try {
            // If encoding fails, the stored value becomes "" rather than staying as before;
            // loadFirstList then fails to decode "" and returns an empty list.
            val json = runCatching { Json.encodeToString(list) }.getOrElse { "" }
            getDataStore2(getContext()).edit {
                it[PreferenceKeys.listImpression] = json
            }
        }catch (exception: Exception){
            getConfig().onData(tag = "PreferenceManager", type = CoreErrors.PreferenceFailure)
            getConfig().onFailure(
                reason = exception,
                tag = "PreferenceManager",
                type = null
            )
        }

    }

    /**
     * Accepts an ArrayList, but loadSecondList gives back a plain List.
     */
    suspend fun saveSecondList(list: ArrayList<InMemory2Impression>) {
        try {
            val json = runCatching { Json.encodeToString(list) }.getOrElse { "" }
            getDataStore2(getContext()).edit {
                it[PreferenceKeys.listImpression2] = json
            }
        }catch (exception: Exception){
            getConfig().onData(tag = "PreferenceManager", type = CoreErrors.PreferenceFailure)
            getConfig().onFailure(
                reason = exception,
                tag = "PreferenceManager",
                type = null
            )
        }

    }

    suspend fun saveItem(config: JsonConfig) {
        try {
            val json = runCatching { Json.encodeToString(config) }.getOrElse { "" }
            getDataStore2(getContext()).edit {
                it[PreferenceKeys.snConfig] = json
            }
        }catch (exception: Exception){
            getConfig().onData(tag = "PreferenceManager", type = CoreErrors.PreferenceFailure)
            getConfig().onFailure(
                reason = exception,
                tag = "PreferenceManager",
                type = null
            )
        }

    }

    suspend fun loadFirstList(): List<InMemoryEvent> {
        // The catch turns a failed read into empty preferences, and first() takes only the current
        // snapshot instead of staying subscribed.
        val prefs = getDataStore2(getContext()).data
            .catch { emit(emptyPreferences()) }
            .first()
        // A missing key or a value that is not a String both end in an empty list.
        val json = prefs.asMap()[PreferenceKeys.listImpression] as? String ?: return emptyList()
        return runCatching {
            Json.decodeFromString<List<InMemoryEvent>>(json)
        }.getOrElse { emptyList() }
    }

    suspend fun loadSecondList(): List<InMemory2Impression> {
        val prefs = getDataStore2(getContext()).data
            .catch { emit(emptyPreferences()) }
            .first()
        val json = prefs.asMap()[PreferenceKeys.listImpression2] as? String ?: return emptyList()
        return runCatching {
            Json.decodeFromString<List<InMemory2Impression>>(json)
        }.getOrElse { emptyList() }
    }

    /**
     * Returns null when the key is absent or the read failed, otherwise the stored value uncast.
     */
    suspend fun readValue(key: String): Any? {
        return getDataStore2(getContext()).data
            .catch { emit(emptyPreferences()) }
            .first()
            .asMap()[stringPreferencesKey(key)]
    }
}
