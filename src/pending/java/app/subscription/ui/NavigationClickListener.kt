/*
 * Handles clicks for several screens by casting target to the type the action code selects, then
 * driving that object's view model, binding or navigation. Most branches read a current state
 * value at click time and then navigate, launch a suspend call in viewModelScope or return a
 * fragment result under a result key. The action code and target type must agree, or the cast
 * throws ClassCastException on click. Any code outside 0 to 8 is handled as the chat screen.
 */
package app.subscription.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.chatbot.route.ChatBotHistoryRoute
import app.coininfo.CoinUserDataFragment
import app.collection.CoinCollectionSelectionBottomSheetDialogFragment
import currency.select.CurrencyCodeItem
import currency.select.ListItemUi
import currency.select.SelectCurrencyFragment
import coin.grade.CoinGradeSelectionBottomSheetFragment
import app.grade.GradeResultKey
import routes.CoinGradeSelectionRoute
import route.currency.UnitResultKey
import app.navigation.route.premium.PremiumRoute
import app.navigation.route.search.SearchQueryRoute
import app.search.ui.SearchCoinsFragment
import app.ui.binding4.DialogActionBinding
import app.ui.fragment.dismissSnackbar
import app.ui.fragment.setResult
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.core.navigation.route.currency.SelectCurrencySource
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import coin.identifier.features.collections.ui.collection.userdata.grade.CoinGradeLevelUi
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import kotlinx.coroutines.launch

/**
 * A click handler that might request a navigation event.
 * [target] is the object whose handler is selected by [action].
 */
class NavigationClickListener(
    private val target: Any,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (target as SubsBannerAdapter.BannerViewHolder).onPrivacyPolicyClicked.invoke()
            }

            1 -> {
                target as SelectCurrencyFragment

                val vm = target.viewModel
                // Takes the first currency item marked selected; a null list or no selected item
                // gives null, and the whole branch then does nothing.
                val selectedCurrency = vm.getCurrencyItems.value
                    ?.firstOrNull { it is ListItemUi.CurrencyItem && it.isSelected } as? ListItemUi.CurrencyItem

                selectedCurrency?.let { selectedItem ->
                    when (vm.args.source) {
                        SelectCurrencySource.SETTINGS -> vm.saveCurrency(
                            currencyCode = CurrencyCodeItem(code = selectedItem.currencyCode)
                        )
                        SelectCurrencySource.USER_DATA -> vm.setFragmentResult(
                            requestKey = UnitResultKey,
                            result = vm.selectedCurrency.value
                        )
                    }
                }
            }

            2 -> {
                val viewModel = (target as HomeTabFragment).viewModel
                // The open event is tracked with MAIN_SEE_ALL before the tab switch, so each tap
                // on this control is counted once.
                viewModel.exploreAnalyticsTracker.trackOpenExploreTab(IExploreAnalyticEventsTracker.OpenExploreTabFrom.MAIN_SEE_ALL)
                viewModel.mainTabNavigator.openExploreTab()
            }

            3 -> {
                val viewModel = (target as MyCoinsTabFragment).viewModel
                viewModel.navigate(PremiumRoute)
            }

            4 -> {
                (target as DialogActionBinding).secondaryButton.performClick()
            }

            5 -> {
                val viewModel = (target as SearchCoinsFragment).viewModel
                // The route carries the query value current at click time.
                viewModel.navigate(SearchQueryRoute(viewModel.query.value))
            }

            6 -> {
                val viewModel = (target as CoinCollectionSelectionBottomSheetDialogFragment).viewModel
                // requestNewCollection is a suspend call, so it runs in viewModelScope and is
                // cancelled with the view model.
                viewModel.viewModelScope.launch {
                    viewModel.requestNewCollection()
                }
            }

            7 -> {
                target as CoinUserDataFragment
                // Dismiss your snackbar
                target.dismissSnackbar()
                val viewModel = target.viewModel
                // Opens grade selection with the grade currently held in state.
                viewModel.navigate(CoinGradeSelectionRoute(viewModel.state.value.grade))
            }

            8 -> {
                target as CoinGradeSelectionBottomSheetFragment
                // The sheet is popped first, and the result is computed and set afterwards from
                // the same fragment's view model state.
                androidx.navigation.fragment.NavHostFragment.findNavController(target).popBackStack()

                val requestKey = GradeResultKey
                // Exactly one grade item is expected to be selected; if none is, this throws
                // IllegalArgumentException and no result is set.
                val selectedCoinGrade = target.viewModel.state.value
                    .gradeItems.firstOrNull { it.selected }
                    ?: throw IllegalArgumentException("Required value was null.")

                val coinGradeLevel = selectedCoinGrade.gradeLevel
                // UNGRADEABLE returns its code alone; any other level joins its code and
                // currentGrade with a hyphen, so code A with currentGrade 3 gives "A-3".
                val result = when (coinGradeLevel) {
                    CoinGradeLevelUi.UNGRADEABLE -> coinGradeLevel.code
                    else -> {
                        val gradeSelectionState = target.viewModel.state.value
                        val currentGrade = gradeSelectionState.currentGrade
                        "${coinGradeLevel.code}-$currentGrade"
                    }
                }

                // The result string is delivered under GradeResultKey to whichever screen listens
                // for that key.
                target.setResult(requestKey, result)
            }

            else -> {
                val viewModel = (target as ChatBotChatFragment).viewModel
                // Navigates to chat history for the chatId value current at click time, passing
                // the route class and true as extra arguments.
                viewModel.navigate(ChatBotHistoryRoute(viewModel.chatId.value), ChatBotHistoryRoute::class, true)
            }
        }
    }
}
