// createSimpleEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coin.result.args

import app.coin.response.CoinCollectionRecordResponse
import coin.identifier.core.api.model.enums.CategoryData
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.core.navigation.route.search.SearchCoinSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// Supplies a serializer or default value chosen by index.
class SourceValuesProvider(index: Int) : () -> Any {
    /**
     * The index is matched only once, at construction, and the chosen lambda is kept. Each invoke
     * runs it again, so serializers are built anew on every call. Any index outside 0 to 5,
     * negatives included, falls to the else branch and yields Koin parameters holding
     * SubscriptionSource.SEARCH.
     */
    private val internalProvider = when (index) {
        0 -> {
            { Unit }
        }

        1 -> {
            {
                // The string becomes the serializer's serial name, and values() gives the
                // constants that the serializer can encode and decode.
                createSimpleEnumSerializer(
                    "coin.identifier.core.navigation.route.explore.OfficialSetSource",
                    OfficialSetSource.values()
                )
            }
        }

        2 -> {
            {
                createSimpleEnumSerializer(
                    "coin.identifier.core.navigation.route.search.SearchCoinSource",
                    SearchCoinSource.values()
                )
            }
        }

        3 -> {
            {
                ListSerializer(
                        String.serializer()
                    )
            }
        }

        4 -> {
            {
                ListSerializer(
                        CoinCollectionRecordResponse.serializer()
                    )
            }
        }

        5 -> {
            {
                // The nullable enum serializer is the fallback when no contextual serializer for
                // CategoryData is registered. The cast narrows its type to
                // KSerializer<CategoryData>, and the empty array means no type-argument
                // serializers.
                ContextualSerializer(
                        CategoryData::class,
                        (
                            createSimpleEnumSerializer(
                                "coin.identifier.core.api.model.enums.CategoryData",
                                CategoryData.values()
                            )
                        ).nullable as kotlinx.serialization.KSerializer<CategoryData>,
                        arrayOf()
                    )
            }
        }

        else -> {
            { org.koin.core.parameter.parametersOf(SubscriptionSource.SEARCH) }
        }
    }

    /**
     * Runs the lambda chosen at construction, so SourceValuesProvider(3)() returns a new
     * ListSerializer of String.
     */
    override fun invoke() = internalProvider()
}
