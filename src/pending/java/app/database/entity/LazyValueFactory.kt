/*
 * Returns a fixed value for kinds 0 to 5, and any other kind, including negatives, gets a
 * contextual serializer for Instant. The file opts in to the internal serialization API and
 * suppresses visibility checks so it can build serializer classes directly.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.entity

import updateroutes.AppUpdateDialogRoute
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import identification.CaptureCoinsSnapTipsDialogRoute
import java.time.Instant
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// Creates a lazily initialized value chosen by kind: a LangDb lookup by value or one of several serializers.
class LazyValueFactory(val kind: Int) : Function0<Any> {
    /**
     * Nothing is cached: each call runs the branch again and builds a new object, so a shared
     * value has to be kept by the caller, for example inside lazy.
     */
    override fun invoke(): Any = when (kind) {
        // If two LangDb entries shared a value, associateBy would keep the last one.
        0 -> LangDb.entries.associateBy { it.value }
        // The serial name is written out in full; the empty array means the object has no class
        // annotations.
        1 -> ObjectSerializer(
            "coin.identifier.core.navigation.route.app_update.AppUpdateDialogRoute",
            AppUpdateDialogRoute,
            emptyArray()
        )
        // Serializes a list of strings.
        2 -> ArrayListSerializer(StringSerializer)
        // Entries are encoded by name under this serial name, so renaming a CoinCollectionType
        // entry changes the encoded form.
        3 -> createSimpleEnumSerializer(
            "coin.identifier.core.navigation.route.collections.CoinCollectionType",
            CoinCollectionType.values()
        )
        4 -> ObjectSerializer(
            "coin.identifier.core.navigation.route.identification.CaptureCoinsSnapTipsDialogRoute",
            CaptureCoinsSnapTipsDialogRoute,
            emptyArray()
        )
        // A LangData serializer registered in the serializers module takes priority; the enum
        // serializer here is used only as the fallback. The else branch passes null instead, so
        // Instant has to be registered there.
        5 -> ContextualSerializer(
            LangData::class,
            createSimpleEnumSerializer("coin.identifier.core.api.model.enums.LangData", LangData.values()),
            emptyArray()
        )
        else -> ContextualSerializer(Instant::class, null, emptyArray())
    }
}
