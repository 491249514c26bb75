/*
 * Kind 0 fills coin objects into the map passed as p1, using CoinCollectionDaoImpl with the
 * connection held in second. Any other kind handles a click on a result item view.
 */
package app.coin.database

import android.view.View
import app.collection.LongSparseCollection
import app.database.SqliteConnection
import app.navigation.route.SubscriptionRoute
import app.result.model.ResultItem
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.result.args.CoinInfoInResultFragment

class ViewClickLambda(
        val kind: Int,
        val first: Any?,
        val second: Any?,
        ) : (Any?) -> Any? {
    final override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val _tmpMap = p1 as LongSparseCollection<*>
                (first as CoinCollectionDaoImpl).fillCoinObjects(second as SqliteConnection, _tmpMap)
                return Unit
            }
            else -> {
                val view = p1 as View
                val fragment = first as CoinInfoInResultFragment
                // After the item click is handled, every click also navigates to the subscription
                // route. The source is SNAP_HISTORY when args.fromBelriLia is set and CAROUSEL
                // otherwise.
                fragment.onItemClick(second as ResultItem, view)
                val viewModel = fragment.viewModel
                val source: SubscriptionSource =
                    if (viewModel.args.fromBelriLia) SubscriptionSource.SNAP_HISTORY else SubscriptionSource.CAROUSEL
                viewModel.navigate(SubscriptionRoute(source, null))
                return Unit
            }
        }
    }
}
