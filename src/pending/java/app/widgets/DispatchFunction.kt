/*
 * Adapts several unrelated callbacks to one Function1: the id fixed at construction picks a branch
 * that casts the stored receiver and the argument to that branch's own types, so a mismatched
 * pairing fails with ClassCastException. Any id outside 0 to 5 starts the popular-coins view
 * model.
 */
package app.widgets

import app.auth3.RemoteConfigRepositoryImpl
import coin.result.args.CoinInfoInResultFragment
import app.coininfo.ui.IndexedFunction1
import coin.collection.ui.CoinCollectionFragment
import app.routes.CoinRoute
import app.search.popular.PopularCoinsGroupFragment
import app.time.CalendarUtils
import coin.identifier.features.coin_info.ui.CoinInfoListItem

class DispatchFunction(
    private val receiver: Any?,
    private val id: Int,
) : Function1<Any?, Any?> {
    /**
     * Most branches return Unit, but id 3 returns false and id 5 returns whatever parseLimit
     * yields, so callers must not assume a Unit result.
     */
    override fun invoke(p1: Any?): Any? = when (id) {
        0 -> {
            val status = p1 as String
            val viewModel =
                (this@DispatchFunction.receiver as SnDynamicSubscriptionFragment).viewModel
            // Only the exact string result_ok counts as success; any other status just clears the
            // loading flag without sending an event.
            if (status == "result_ok") {
                viewModel.successEvent.send()
            } else {
                viewModel.loading.update(false)
            }
            Unit
        }

        1 -> {
            val item = p1 as CoinInfoListItem.CoinItem
            val viewModel =
                (this@DispatchFunction.receiver as CoinInfoInResultFragment).viewModel
            viewModel.navigate(CoinRoute(null, item.id))
            Unit
        }

        2 -> {
            (this@DispatchFunction.receiver as CoinCollectionFragment).viewModel.onStart()
            Unit
        }

        3 -> {
            (this@DispatchFunction.receiver as Function1<
                    Any?,
                    Any?>).invoke(null)
            false
        }

        4 -> {
            val it = p1 as Long
            (this@DispatchFunction.receiver as IndexedFunction1)
                .invoke(CalendarUtils.toCalendar(it))
            Unit
        }

        5 -> {
            val it = p1 as String
            RemoteConfigRepositoryImpl.parseLimit(
                this@DispatchFunction.receiver as RemoteConfigRepositoryImpl,
                it
            )
        }

        else -> {
            (this@DispatchFunction.receiver as PopularCoinsGroupFragment).viewModel.onStart()
            Unit
        }
    }
}
