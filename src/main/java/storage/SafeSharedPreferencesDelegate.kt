/*
 * Supplies SharedPreferences through a property delegate that opens the named private file on
 * first read and caches it.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import timber.log.Timber

/**
 * Лениво получает SharedPreferences; при [IllegalStateException] возвращает null
 */
class SafeSharedPreferencesDelegate(
    private val context: Context,
    private val preferencesName: String,
) : ReadOnlyProperty<Any?, SharedPreferences?> {
    /**
     * Stays null until a lookup succeeds.
     */
    private var sharedPreferences: SharedPreferences? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): SharedPreferences? {
        return try {
            val storage = sharedPreferences
            // A failed lookup leaves the cache null, so each later read tries again instead of
            // keeping the null.
            if (storage == null) {
                sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                sharedPreferences
            } else {
                storage
            }
        } catch (e: IllegalStateException) {
            Timber.e(e, "safeSharedPreferences.get: $preferencesName")
            null
        }
    }
}
