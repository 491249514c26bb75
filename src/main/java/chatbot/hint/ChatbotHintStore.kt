/*
 * Stores one boolean flag in a Preferences DataStore under a single key. setHintShown writes true,
 * and resetHintShown only reads the stored value, returning false when the key is absent.
 */
package chatbot.hint

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import core.datastore.getOrDefault
import core.datastore.set

internal class ChatbotHintStore(
    private val dataStore: DataStore<Preferences>,
) : ChatbotHintRepository {
    override suspend fun setHintShown() {
        dataStore.set(hintShownKey, true)
    }

    override suspend fun resetHintShown(): Boolean {
        return dataStore.getOrDefault(hintShownKey, false)
    }

    companion object {
        private val hintShownKey = booleanPreferencesKey("CHATBOT_HINT_SHOWN")
    }
}
