/*
 * Routes a view click to one of three fragment actions, picked by kind, and casts the captured
 * fragment to the type each branch needs. The last branch saves the coin user data form. It
 * branches on the route's mode to add or edit, and launches the database work in the view model
 * scope.
 */
package chatbot.history

import account.settings.AccountFragment
import account.settings.AccountState
import android.view.View
import androidx.lifecycle.viewModelScope
import app.coininfo.CoinUserDataFragment
import app.coininfo.toAnalyticsData
import base.BaseFragment
import routes.CoinCollectionSelectionDialogRoute
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import kotlinx.coroutines.launch

class ClickHandler(
    val captures: BaseFragment<*>,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val target = captures
        when (kind) {
            0 -> {
                (target as ChatBotHistoryFragment).startViewModel()
            }
            1 -> {
                val viewModel = (target as AccountFragment).viewModel
                // Clicks in any state other than SignedOut do nothing.
                if (viewModel.state.value == AccountState.SignedOut) {
                    viewModel.viewModelScope.launch {
                        viewModel.signIn()
                    }
                }
            }
            else -> {
                val viewModel = (target as CoinUserDataFragment).viewModel
                val route = viewModel.route
                val mode = route.mode
                val tracker = viewModel.analyticEventTracker
                when (mode) {
                    CoinUserDataMode.ADD -> {
                        // The add is tracked with the current state and form values before either
                        // path below runs.
                        tracker.trackAddCoin(toAnalyticsData(viewModel.state.value), viewModel.form.value.values)
                        val coinId = route.coinId
                        // With a known coin id the coin is added directly; without one, the
                        // collection selection dialog opens instead.
                        if (coinId != null) {
                            viewModel.viewModelScope.launch {
                                viewModel.addCoinToCollection(coinId, false)
                            }
                        } else {
                            viewModel.navigate(CoinCollectionSelectionDialogRoute(null, null))
                        }
                    }
                    CoinUserDataMode.EDIT -> {
                        tracker.trackEditCoin()
                        // When nothing has changed, the screen just goes back and no edit is
                        // written.
                        if (viewModel.hasUnsavedChanges()) {
                            // Throws IllegalArgumentException before any coroutine starts if an
                            // edit route has no localId.
                            val localId = requireNotNull(route.localId)
                            viewModel.viewModelScope.launch {
                                viewModel.editCoinUserData(localId)
                            }
                        } else {
                            viewModel.navigateBack()
                        }
                    }
                }
            }
        }
    }
}
