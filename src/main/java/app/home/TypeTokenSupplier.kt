/*
 * Builds one of several objects on demand, picked by the integer type fixed at construction: a
 * Koin parameter holder, an image adapter, or a kotlinx.serialization serializer for a singleton
 * route or an enum. Each invoke call creates a new instance, and nothing is cached between calls.
 * The file-level suppressions allow the internal serializer factories to be called directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.home

import app.gallery2.ZoomImageAdapter
import coin.identifier.core.api.model.enums.CoinGroupData
import coin.identifier.core.api.model.response.TalriFenContentItemResponse
import updateroutes.AppUpdateMandatoryRoute
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.core.navigation.route.identification.IdentificationTestErrorType
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import org.koin.core.parameter.parametersOf

// Lazily supplied values (Koin parameters, an adapter and serializers), chosen by [type].
class TypeTokenSupplier(val type: Int) : () -> Any? {
    /**
     * Types 0 through 5 each have their own branch; every other number, including negatives, gets
     * the nullable coin-side serializer.
     */
    override fun invoke(): Any? = when (type) {
        0 -> parametersOf(SubscriptionSource.MAIN)
        // Encodes the singleton route as an empty structure under its fully qualified serial name,
        // with no annotations.
        1 -> ObjectSerializer(
            "coin.identifier.core.navigation.route.app_update.AppUpdateMandatoryRoute",
            AppUpdateMandatoryRoute,
            arrayOf(),
        )
        2 -> ZoomImageAdapter()
        // These enum serializers encode each constant by its name and use the first argument as
        // the serial name.
        3 -> createSimpleEnumSerializer(
            "coin.identifier.core.navigation.route.collections.CoinUserDataMode",
            CoinUserDataMode.values(),
        )
        4 -> createSimpleEnumSerializer(
            "coin.identifier.core.navigation.route.identification.IdentificationTestErrorType",
            IdentificationTestErrorType.values(),
        )
        // The contextual wrapper uses a serializer registered for the class in the serializers
        // module when there is one, and the enum serializer only as the fallback; the else branch
        // wraps its enum serializer the same way, made nullable.
        5 -> ContextualSerializer(
            CoinGroupData::class,
            createSimpleEnumSerializer("coin.identifier.core.api.model.enums.CoinGroupData", CoinGroupData.values()),
            arrayOf(),
        )
        else -> ContextualSerializer(
            TalriFenContentItemResponse.TalriFenCoinSideData::class,
            createSimpleEnumSerializer(
                "coin.identifier.core.api.model.response.TalriFenContentItemResponse.TalriFenCoinSideData",
                TalriFenContentItemResponse.TalriFenCoinSideData.values(),
            ).nullable as KSerializer<TalriFenContentItemResponse.TalriFenCoinSideData>,
            arrayOf(),
        )
    }
}
