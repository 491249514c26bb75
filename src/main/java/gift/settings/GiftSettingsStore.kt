/*
 * Stores two boolean gift flags in a Preferences DataStore. Writes go through set and reads go
 * through getOrDefault, both using the keys in the companion object. The two read methods return
 * the stored value and leave it unchanged.
 */
package gift.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import core.datastore.getOrDefault
import core.datastore.set
import gift.manager.GiftSettingsManager

internal class GiftSettingsStore(
    private val dataStore: DataStore<Preferences>,
) : GiftSettingsManager {

    /**
     * Only ever writes true, and nothing in this class writes false to this key.
     */
    override suspend fun markGiftReceived() {
        dataStore.set(giftReceivedKey, true)
    }

    override suspend fun setNeedToShowGift(value: Boolean) {
        dataStore.set(needToShowGiftKey, value)
    }

    // Both read the stored flag, falling back to false when it was never written.
    override suspend fun clearNeedToShowGift(): Boolean = dataStore.getOrDefault(needToShowGiftKey, false)
    override suspend fun clearGiftReceived(): Boolean = dataStore.getOrDefault(giftReceivedKey, false)

    private companion object {
        // These strings are the stored preference names, so renaming them would leave previously
        // saved values unreadable.
        val needToShowGiftKey = booleanPreferencesKey("NEED_TO_SHOW_GIFT")
        val giftReceivedKey = booleanPreferencesKey("GIFT_RECEIVED")
    }
}
