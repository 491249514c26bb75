/*
 * Supplies one prebuilt object per call, chosen by the integer kind fixed at construction, so
 * callers can use it as a zero-argument function. Kind 0 gives a WorkManager configuration that
 * routes worker creation through AppWorkerFactory. Kinds 1 and 3 give kotlinx list serializers for
 * collection-record requests and daily-insight additional content. Kinds above 3 give an
 * AppVersion built from a fixed version name. Each invoke builds a new object.
 */
package factory2

import androidx.work.Configuration
import coin.identifier.app.CoinIDApplication
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import request.CoinCollectionRecordRequest
import app.coin.response.DailyInsightResponse
import billing.model.AppVersion
import app.worker.AppWorkerFactory

internal class ServiceProviderFactory(
    private val kind: Int,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                CoinIDApplication.DEFAULT_INDEX
                Configuration.Builder()
                    .apply {
                        // DelegatingWorkerFactory asks each added factory in turn, so more worker
                        // factories can be registered beside AppWorkerFactory.
                        val workerFactory = androidx.work.DelegatingWorkerFactory()
                        workerFactory.addFactory(AppWorkerFactory())
                        setWorkerFactory(workerFactory = workerFactory)
                    }
                    .build()
            }
            1 -> kotlinx.serialization.builtins.ListSerializer(CoinCollectionRecordRequest.serializer())
            // The paywall route for a collection source; navigation.SubscriptionRouteFactory is not in
            // the build yet (nothing calls this kind): SubscriptionRouteFactory.create(SubscriptionSource.COLLECTION)
            2 -> error("navigation.SubscriptionRouteFactory is not in the build: ${SubscriptionSource.COLLECTION}")
            3 -> kotlinx.serialization.builtins.ListSerializer(
                DailyInsightResponse.AdditionalContentResponse
                    .serializer(),
            )
            else -> {
                val versionName = "1.22.0"
                // Numeric parts of the version name, followed by the build number.
                val versionParts = versionName.substringBefore("d")
                    .split('.')
                    .map { it.toIntOrNull() ?: 0 }
                    .toMutableList()
                // Traced: "1.22.0" has no "d", so substringBefore keeps it whole, giving [1, 22,
                // 0]. Appending gives [1, 22, 0, 92]. A part that is not a number would become 0.
                versionParts.add(92)
                AppVersion(versionParts)
            }
        }
    }
}
