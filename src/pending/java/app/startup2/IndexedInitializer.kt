/*
 * A function object whose invoke returns one of several fixed values chosen by idx, most of them
 * kotlinx.serialization serializers or descriptors. The file-level Suppress lets it call
 * kotlinx.serialization internals such as ObjectSerializer and createSimpleEnumSerializer
 * directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup2

import coin.identifier.core.api.model.enums.ObjectTypeData
import coin.identifier.core.navigation.route.account.EditProfileRoute
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.json.JsonArray

/**
 * Function whose result is selected by [idx].
 */
class IndexedInitializer(val idx: Int) : () -> Any? {
    override fun invoke(): Any? = when (idx) {
        0 -> Unit
        1 -> {
            // reading the field makes sure the class is initialized
            CoinInfoFragment.delegatedProperties
            // The field read is done only for its side effect; the result returned is Unit.
            Unit
        }
        2 -> ObjectSerializer(
            "coin.identifier.core.navigation.route.account.EditProfileRoute", EditProfileRoute,
            arrayOf<Annotation>()
        )
        3 -> JsonArray.serializer().descriptor
        else -> {
            // Every idx other than 0 to 3, negatives included, lands here, wrapping a nullable
            // enum serializer built from ObjectTypeData.values().
            ContextualSerializer(ObjectTypeData::class, (createSimpleEnumSerializer(
                "coin.identifier.core.api.model.enums.ObjectTypeData", ObjectTypeData.values())
            ).nullable as KSerializer<ObjectTypeData>, arrayOf<KSerializer<*>>())
        }
    }

}
