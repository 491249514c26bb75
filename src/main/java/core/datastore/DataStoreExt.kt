package core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Returns the stored value (or [default]); when it equals [default], the stored value is flipped.
 */
public suspend fun DataStore<Preferences>.getAndToggleIfDefault(key: Preferences.Key<Boolean>, default: Boolean): Boolean {
  // Returns the pre-flip value: with default false and no stored key, the first call returns false
  // and stores true, and later calls return true.
  val value = getOrDefault(key, default)
  if (value == default) set(key, !value)
  return value
}

public suspend fun <T> DataStore<Preferences>.getOrDefault(key: Preferences.Key<T>, default: T): T {
  return data.map { it[key] ?: default }.first()
}

public suspend fun <T> DataStore<Preferences>.getOrNull(key: Preferences.Key<T>): T? {
  return data.map { it[key] }.first()
}

public suspend fun DataStore<Preferences>.increment(key: Preferences.Key<Int>) {
  edit {
    val current = it[key] ?: 0
    // Saturates at Int.MAX_VALUE instead of wrapping; a missing key counts as 0, so the first call
    // stores 1.
    if (2147483646 >= current) it[key] = current + 1
  }
}

/**
 * Stores [value] under [key], or removes the key when [value] is null.
 */
public suspend fun <T> DataStore<Preferences>.set(key: Preferences.Key<T>, value: T?) {
  edit {
    if (value != null) it[key] = value else it.remove(key)
  }
}
