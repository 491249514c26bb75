/*
 * Runs one two-argument callback, with kind choosing the behaviour and owner supplying the state
 * it reads. Kind 0 is a fold step over a coroutine context. It counts elements that match the
 * collector's context held by a FlowContextHolder, and it throws when an emission comes from a job
 * outside the collector's job. Kind 1 handles a tap on a popular coin group in
 * SearchCoinsFragment: it logs the group to analytics, then navigates with a shared-element
 * transition. Any other kind ignores both arguments and returns owner cast to Context.
 */
package app.flow.builder

import android.content.Context
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import coin.identifier.core.navigation.route.search.CoinPopularGroup
import coin.identifier.core.navigation.route.search.SearchCoinSource
import coin.identifier.features.search.ui.CoinPopularGroupUi
import coin.identifier.features.search.ui.analytic.ISearchAnalyticEventsTracker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine
import routes.PopularGroupRoute
import app.search.ui.SearchCoinsFragment

/**
 * The owner's type must match kind, because invoke casts it unchecked and fails with
 * ClassCastException on a mismatch.
 */
class SearchCallback(
    val owner: Any?,
    val kind: Int
) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any) : Any = when (kind) {
        0 -> {
            // p1 is the running count carried through the fold, and p2 is the next element of the
            // emitting context.
            var count = p1 as Int
            val element = p2 as CoroutineContext.Element
            val key = element.key
            val collectElement = (owner as FlowContextHolder).collectContext[key]
            if (key === Job.Key) {
                val collectJob = collectElement as Job?
                // Skip scope coroutines to find the job that actually emitted
                var emissionParent = element as Job?
                while (true) {
                    if (emissionParent == null) {
                        break
                    }
                    // The walk stops at the collector's job or at the first job that is not a
                    // scope coroutine. For example, a ScopeCoroutine whose parent is the collector
                    // job resolves to the collector job and passes.
                    if (emissionParent === collectJob || emissionParent !is ScopeCoroutine<*>) {
                        break
                    }
                    emissionParent = emissionParent.parent
                }
                if (emissionParent !== collectJob) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                            + emissionParent + ", expected child of " + collectJob
                            + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // When the collector has no job, the check passes only if the chain ends in null,
                // and that case adds nothing to the count.
                if (collectJob != null) {
                    count++
                }
            } else if (element !== collectElement) {
                // Int.MIN_VALUE poisons the total: later increments from it stay hugely negative,
                // so the result can never equal a non-negative element count.
                count = Int.MIN_VALUE
            } else {
                count++
            }
            count
        }
        1 -> {
            val view = p1 as View
            val ui = p2 as CoinPopularGroupUi
            // The tapped view's transitionName pairs it with the destination screen for the
            // shared-element transition.
            val extras = FragmentNavigatorExtras(Pair(view, view.transitionName))
            val viewModel = (owner as SearchCoinsFragment).viewModel
            val group = when (ui) {
                CoinPopularGroupUi.COMMEMORATIVE_COINS -> ISearchAnalyticEventsTracker.Group.COMMEMORATIVE_COINS
                CoinPopularGroupUi.DOLLAR_COINS -> ISearchAnalyticEventsTracker.Group.DOLLAR_COINS
                CoinPopularGroupUi.MODERN_COINS -> ISearchAnalyticEventsTracker.Group.MODERN_COINS
                CoinPopularGroupUi.PECULIAR_COINS -> ISearchAnalyticEventsTracker.Group.PECULIAR_COINS
                CoinPopularGroupUi.PRECIOUS_COINS -> ISearchAnalyticEventsTracker.Group.PRECIOUS_COINS
                CoinPopularGroupUi.TOKENS -> ISearchAnalyticEventsTracker.Group.TOKENS
            }
            viewModel.analyticsTracker.trackGroupClick(group)
            val popularGroup = when (ui) {
                CoinPopularGroupUi.COMMEMORATIVE_COINS -> CoinPopularGroup.COMMEMORATIVE_COINS
                CoinPopularGroupUi.DOLLAR_COINS -> CoinPopularGroup.DOLLAR_COINS
                CoinPopularGroupUi.MODERN_COINS -> CoinPopularGroup.MODERN_COINS
                CoinPopularGroupUi.PECULIAR_COINS -> CoinPopularGroup.PECULIAR_COINS
                CoinPopularGroupUi.PRECIOUS_COINS -> CoinPopularGroup.PRECIOUS_COINS
                CoinPopularGroupUi.TOKENS -> CoinPopularGroup.TOKENS
            }
            val args = viewModel.args
            val source: SearchCoinSource = args.source
            val key: String = args.key
            // Source and key are forwarded unchanged from the fragment's current arguments.
            viewModel.navigate(PopularGroupRoute(popularGroup, source, key), extras = extras)
            Unit
        }
        else -> owner as Context
    }
}
