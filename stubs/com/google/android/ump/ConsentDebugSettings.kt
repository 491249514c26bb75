// Stand-in for Google's UMP consent SDK (not served by the registry): debug settings of a consent request.
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings private constructor(val debugGeography: Int, val testDeviceHashedIds: List<String>) {

    class Builder(context: Context) {
        private var geography = 0
        private val ids = mutableListOf<String>()

        fun addTestDeviceHashedId(hashedId: String?): Builder = apply { if (hashedId != null) ids += hashedId }

        fun setDebugGeography(geography: Int): Builder = apply { this.geography = geography }

        fun build(): ConsentDebugSettings = ConsentDebugSettings(geography, ids.toList())
    }
}
