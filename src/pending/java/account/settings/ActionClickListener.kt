/*
 * Handles one click in one of five ways, chosen by kind, and casts target to whatever type that
 * branch needs, so a kind paired with the wrong target throws ClassCastException on click. The
 * branches start a sign-in coroutine, send the user to chat or a paywall depending on premium
 * state, run a plain lambda, start a result fragment's view model, or open an acquire-date picker
 * that passes the chosen day to an IndexedFunction1 built over the fragment.
 */
package account.settings

import android.view.View
import androidx.lifecycle.viewModelScope
import app.chatbot.route.ChatBotChatRoute
import app.coininfo.CoinUserDataFragment
import app.coininfo.CoinUserDynamicDataStateUi
import app.coininfo.ui.IndexedFunction1
import app.identification.ui.CoinIdentificationResultFragment
import paywall.PaywallEvent
import app.snackbar.dismissAllSnackBars
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * The real type of target depends on kind. Any kind other than 0 to 3 goes to the date picker
 * branch.
 */
class ActionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as AccountFragment
                val viewModel = fragment.viewModel
                // A sign-in coroutine starts only while the state equals IdleState, so taps in any
                // other state do nothing.
                if (viewModel.mutableUiState.value == AccountState.IdleState) {
                    viewModel.viewModelScope.launch(
                        block = FacebookSignInCoroutine(
                            viewModel = viewModel
                        )
                    )
                }
            }

            1 -> {
                val fragment = target as HomeTabFragment
                val viewModel = fragment.viewModel
                // The opened event is tracked before the premium check, so it is recorded whether
                // the user reaches the chat or the paywall.
                viewModel.chatBotAnalyticEvents.trackOpened(IChatBotAnalyticEventsTracker.OpenFrom.HOME)
                if (viewModel.premiumStateRepository.isPremium()) {
                    viewModel.navigate(
                        ChatBotChatRoute(ChatBotSource.HOME, null)
                    )
                } else {
                    // Users without premium reach the paywall, with CHATBOT_LIMIT as the
                    // subscription source, instead of the chat.
                    viewModel.navigate(
                        PaywallEvent(
                            subscriptionSource = SubscriptionSource.CHATBOT_LIMIT,
                            event = null
                        )
                    )
                }
            }

            2 -> {
                // The lambda's generic signature can't be fully checked at runtime, which is why
                // the unchecked cast warning is suppressed.
                @Suppress("UNCHECKED_CAST")
                val function = target as () -> Unit

                function.invoke()
            }

            3 -> {
                val fragment = target as CoinIdentificationResultFragment

                fragment.startViewModel()
            }

            else -> {
                val fragment = target as CoinUserDataFragment

                fragment.dismissAllSnackBars()

                val viewModel = fragment.viewModel
                // This cast assumes the holder's state is already a CoinUserDynamicDataStateUi;
                // any other value throws here.
                val state = viewModel.dynamicDataHolder.state.value as CoinUserDynamicDataStateUi

                // If no acquire date is stored, the picker opens on the current moment.
                val calendar = state.acquireDate ?: Calendar.getInstance()
                val function = IndexedFunction1(fragment, 4)

                // Only one acquire date picker at a time; days after today can't be picked
                if (fragment.childFragmentManager.findFragmentByTag("AcquireDatePicker") == null) {
                    val datePicker = MaterialDatePicker.Builder.datePicker()
                        .setTheme(2132017459)
                        .setSelection(calendar.timeInMillis)
                        .setCalendarConstraints(
                            CalendarConstraints.Builder()
                                .setValidator(DateValidatorPointBackward.now())
                                .build()
                        )
                        .setTitleText(2131951655)
                        .setPositiveButtonText(2131952251)
                        .setNegativeButtonText(2131951715)
                        .build()

                    // MaterialDatePicker reports the selection as milliseconds at UTC midnight.
                    // Reading it in a UTC Calendar keeps the chosen day intact, whereas a local
                    // calendar at UTC-5 would show 19:00 on the day before.
                    datePicker.addOnPositiveButtonClickListener { selection ->
                        val selectedDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                            timeInMillis = selection
                        }

                        function.invoke(selectedDay)
                    }

                    // This tag is the one the guard above looks up, so the two strings must stay
                    // equal.
                    datePicker.show(fragment.childFragmentManager, "AcquireDatePicker")
                }
            }
        }
    }
}
