/*
 * Drives the account screen of the app under Robolectric through MainActivity's navigation graph,
 * with a signed-in backend and a stored active user set up before each test. Each test opens the
 * account screen, finds settings rows by their visible label, taps them and waits for the next
 * screen, dialog or started activity, then checks both the UI and what the app's Koin singletons
 * have stored. All waiting goes through awaitMain, which advances the main looper in 50 ms steps
 * and polls a check until it yields a value that is neither null nor false, or fails after ten
 * seconds; awaitScreen and row build on it and on the nav host's child fragment manager.
 */
package account.settings

import accountroutes.AccountRoute
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.auth3.testPurchase
import app.navigation.gift.GiftDialogRoute
import billing.BillingEvents
import coin.identifier.app.awaitUniqueWork
import coin.identifier.app.providers.BillingProduct
import coin.identifier.core.navigation.route.gift.GiftSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import download.state.GiftBottomSheetDialogFragment
import repository.RemoteConfigRepository
import app.auth2.TokenUpdateController
import app.currency.PreferredCurrencyInteractor
import app.user.UserLocalDataSource
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.appRemoteConfigDefaults
import coin.identifier.app.startFromManifest
import coin.identifier.app.startMain
import coin.identifier.app.shownAlert
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.core.data.model.AuthProvider
import coin.identifier.core.data.model.UnitSystem
import currency.select.SelectCurrencyFragment
import editprofile.EditProfileFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import app.interactor.UserConsentStatusInteractor
import repository.UserSettingsRepository
import session.AuthSession
import units.MeasureUnitsDialog
import androidx.navigation.NavDestination.Companion.hasRoute
import app.navigation.route.AvatarPhotoOptionsDialogRoute
import coin.identifier.core.ui.view.TitleBarView
import com.google.android.material.button.MaterialButton

/** The account screen: the user card and the settings list; the units and the currency picked through their dialog/picker are stored and shown; sign-out. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class AccountScreensTest {

    /**
     * lateinit because the backend is made in signIn and main is set only when a test starts the
     * app, through openAccount or by itself.
     */
    private lateinit var backend: SignedInBackend
    private lateinit var main: MainActivity
    /**
     * Getters, not stored values: main is replaced per test, so the nav host and controller are
     * looked up again on each use.
     */
    private val host get() = main.supportFragmentManager.findFragmentById(coin.identifier.app.R.id.fragment_container) as NavHostFragment
    private val nav: NavController get() = main.navController

    @Before
    fun signIn() {
        backend = SignedInBackend()
        val koin = GlobalContext.get()
        // runBlocking lets the token update finish and the active user be stored before any screen
        // starts, so the account screen can show the stored user on its card.
        runBlocking {
            koin.get<TokenUpdateController>().updateIfNeeded(false)
            koin.get<UserLocalDataSource>().setActiveUser(AuthSession.UserSession(name = "Ann", provider = AuthProvider.FACEBOOK))
        }
    }

    /** The app from the launcher (a later launch: its main screen), then the account screen on MainActivity's graph. */
    private fun openAccount(): AccountFragment {
        main = startMain()
        nav.navigate(AccountRoute)
        return awaitScreen<AccountFragment>()
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `metric units are picked in the settings, stored and shown`() {
        val koin = GlobalContext.get()
        val account = openAccount()
        awaitMain("the user card") { text(account.requireView(), "Ann") }
        // The units first shown are the device's (imperial here): metric is picked.
        awaitMain("the settings") { row(account, "Measurement units")?.takeIf { text(it, "Imperial") } }

        row(account, "Measurement units")!!.performClick()
        // The dialog fragment is looked up among the nav host's child fragments; the safe cast
        // keeps awaitMain polling until that fragment has created its AlertDialog.
        val units = awaitMain("the units dialog") { host.childFragmentManager.fragments.filterIsInstance<MeasureUnitsDialog>().firstOrNull()?.dialog as? AlertDialog }
        // The test relies on position 0 of the dialog's list being the metric entry: otherwise the
        // wait for Metric on the row below times out.
        units.listView.performItemClick(null, 0, 0)
        awaitMain("metric units shown") { row(account, "Measurement units")?.takeIf { text(it, "Metric") } }
        // The choice is also read back through UserSettingsRepository, so storage is checked as
        // well as the row.
        assertEquals(UnitSystem.METRIC, runBlocking { koin.get<UserSettingsRepository>().getMeasureUnits() })
    }

    @Test
    fun `a currency chosen through the picker is stored and shown, and sign-out clears the session`() {
        val koin = GlobalContext.get()
        val account = openAccount()
        awaitMain("the currency row") { row(account, "Currency") }.performClick()
        val picker = awaitScreen<SelectCurrencyFragment>()
        val list = picker.requireView().findViewById<RecyclerView>(currency.select.R.id.currencyList)
        // Waits for more than one currency so that the search below filters a loaded list rather
        // than an empty adapter.
        awaitMain("the currencies") { list.adapter?.itemCount?.takeIf { it > 1 } }
        picker.requireView().findViewById<EditText>(currency.select.R.id.searchCountryInput).setText("Eur")
        val euro = { awaitMain("Euro found") { rows(list).firstOrNull { text(it, "Euro (EUR,\u00A0€)") } }.findViewById<View>(coin.identifier.R.id.itemLayout) }
        // A tapped currency is asked about first: Cancel keeps the one before, Change picks it.
        euro().performClick()
        val cancelled = awaitMain("the question") { alert() }
        assertEquals("Change currency to EUR?", cancelled.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        awaitMain("the question closed") { alert() == null }
        // After Cancel the submit button stays hidden, so no currency is pending.
        assertTrue(!picker.requireView().findViewById<View>(currency.select.R.id.submitButton).isShown)
        euro().performClick()
        awaitMain("the question again") { alert() }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Change only reveals the submit button; the currency is applied when that button is
        // tapped.
        awaitMain("the choice offered") { picker.requireView().findViewById<View>(currency.select.R.id.submitButton).takeIf { it.isShown } }.performClick()
        // Submitting leads back to the account screen, which is awaited again and used for the
        // following row checks.
        val back = awaitScreen<AccountFragment>()
        awaitMain("EUR shown") { row(back, "Currency")?.takeIf { text(it, "EUR") } }
        assertEquals("EUR", runBlocking { koin.get<PreferredCurrencyInteractor>().getPreferredCurrency().code })
        // The change is confirmed on screen.
        val confirmation = awaitMain("the confirmation") { alert() }
        assertEquals("Currency changed to EUR", confirmation.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain("the confirmation closed") { alert() == null }

        row(back, "Sign out")!!.performClick()
        val question = awaitMain("the sign-out question") { alert() }
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // awaitMain repeats the storage read until the active user is no longer a UserSession, so
        // sign-out may complete after further main-looper work.
        awaitMain("the user signed out") { runBlocking { koin.get<UserLocalDataSource>().getActiveUser() } !is AuthSession.UserSession }
    }

    @Test
    fun `the subscription banner opens the paywall for the account`() {
        val account = openAccount()
        // takeIf on isShown keeps waiting until the banner is visible, not merely inflated.
        awaitMain("the banner") { account.requireView().findViewById<View>(coin.identifier.features.account.ui.R.id.subsBannerCard).takeIf { it.isShown } }.performClick()
        awaitScreen<app.subscription.ui.DynamicSubscriptionFragment>()
        // The paywall's route, decoded from the current back stack entry, must carry ACCOUNT as
        // its source and null as its second value.
        assertEquals(paywall.PaywallEvent(coin.identifier.core.navigation.route.subscription.SubscriptionSource.ACCOUNT, null), nav.currentBackStackEntry!!.toRoute<paywall.PaywallEvent>())
    }

    @Test
    fun `the user card's button opens the profile, whose photo button opens the photo options`() {
        val account = openAccount()
        val cardButton = awaitMain("the user card") { account.requireView().findViewById<MaterialButton>(coin.identifier.features.account.ui.R.id.actionButton).takeIf { it.isShown } }
        assertEquals("Edit profile", cardButton.text.toString())
        cardButton.performClick()
        val profile = awaitScreen<EditProfileFragment>()
        // The profile's photo action is the title bar's main action view; its icon's resource id
        // is read through the drawable's shadow.
        val photoButton = profile.requireView().findViewById<TitleBarView>(coin.identifier.app.R.id.titleBar).getMainActionView() as MaterialButton
        assertEquals(coin.identifier.app.R.drawable.ic_edit_photo, shadowOf(photoButton.icon).createdFromResId)
        photoButton.performClick()
        // Only the destination route is checked here; the dialog's behaviour is covered by
        // AccountPhotoOptionsDialogTest.
        awaitMain("the photo options") { nav.currentDestination?.hasRoute(AvatarPhotoOptionsDialogRoute::class) }
    }

    @Test
    fun `contact us opens the support page with the device and the user, invite friends shares the app, how-to-delete opens its page`() {
        val account = openAccount()
        // The activity shadow queues started intents and each nextStartedActivity call takes the
        // next one, so the three checks must follow the order of the taps.
        val started = shadowOf(main)
        awaitMain("the contact row") { row(account, "Contact us") }.performClick()
        val contact = awaitMain("the support page") { started.nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, contact.action)
        // The OS version and device name vary by environment and are matched with .+, while the
        // app version and user id are fixed.
        assertTrue(contact.dataString, contact.dataString!!.matches(Regex("""https://support\.example/app/support/\?osver=.+&devname=.+&appver=1\.22\.0\.92&userid=1""")))

        row(account, "Invite friends")!!.performClick()
        val share = awaitMain("the share sheet") { started.nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The untyped getParcelableExtra is deprecated; the typed overload needs a newer API
        // level.
        @Suppress("DEPRECATION")
        val invite = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, invite.action)
        assertEquals("Identify and collect your coins with Coin ID: https://play.google.com/store/apps/details?id=coin.identifier.app",
            invite.getStringExtra(Intent.EXTRA_TEXT))

        row(account, "How to delete my account")!!.performClick()
        assertEquals("https://legal.example/android/delete-account/", awaitMain("the deletion page") { started.nextStartedActivity }.dataString)
    }

    @Test
    fun `a subscriber who received the gift finds its row, which opens the gift`() {
        val koin = GlobalContext.get()
        // Resolving RemoteConfigRepository creates it, so it exists before the gift flags are set
        // as defaults below.
        koin.get<RemoteConfigRepository>()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(appRemoteConfigDefaults("and_gift_guide_prod" to true, "and_gift_guide_time_prod" to 0))
        // Idling runs the work posted by setDefaultsAsync before the app is started.
        shadowOf(Looper.getMainLooper()).idle()
        // The app started before the test's purchase: its start asks the store, which answers unpaid.
        main = startMain()
        // Only the test's own purchase makes the user premium.
        koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
        // Blocks until the unique work with that name has run, so the gift is in place before the
        // account screen is built.
        WorkManager.getInstance(main).awaitUniqueWork("GIFT_RECEIVING_WORK")
        // The account screen opened once the gift has come.
        nav.navigate(AccountRoute)
        val account = awaitScreen<AccountFragment>()

        awaitMain("the gift row") { row(account, "Your gift") }.performClick()
        // The gift sheet counts as open only once its dialog is showing.
        awaitMain("the gift") { host.childFragmentManager.fragments.filterIsInstance<GiftBottomSheetDialogFragment>().firstOrNull()?.dialog?.isShowing }
        // The gift's route on the back stack records SETTINGS as where it was opened from.
        assertEquals(GiftDialogRoute(GiftSource.SETTINGS), nav.currentBackStackEntry!!.toRoute<GiftDialogRoute>())
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun `where consent applies, the privacy settings row opens the privacy options`() {
        // From the launcher: the consent is asked when the app comes to the foreground (the stand-in's form: a dialog).
        main = startFromManifest(uri = null).activity
        // The consent form is the latest AlertDialog once it shows; its positive button answers
        // it.
        val form = awaitMain("the consent form") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        form.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the consent status flow holds a non-null value, that is, the answer has been
        // stored.
        awaitMain("the consent answered") { GlobalContext.get().get<UserConsentStatusInteractor>().consentStatusFlow().value }
        main.navController.navigate(AccountRoute)
        // Polls until the nav host's primary navigation fragment is the account fragment with the
        // de-DE configuration applied.
        val account = awaitMain("the account screen") {
            main.supportFragmentManager.findFragmentById(coin.identifier.app.R.id.fragment_container)
                ?.childFragmentManager?.primaryNavigationFragment as? AccountFragment
        }

        awaitMain("the privacy settings row") { row(account, "Privacy settings") }.performClick()
        // The identity check excludes the consent form, which could still be reported as the
        // latest dialog.
        val options = awaitMain("the privacy options") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== form && it.isShowing } }
        assertEquals("Privacy options", shadowOf(options).title.toString())
    }

    private fun alert(): AlertDialog? = host.shownAlert()

    /**
     * Only attached children: rows scrolled out of the RecyclerView's viewport are not in the
     * list.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The settings row with [label], scrolled into the list's view. */
    private fun row(account: AccountFragment, label: String): View? {
        // Checks the attached rows, then scrolls one position further and idles, for each adapter
        // position; with n items it scrolls at most n times and checks once more. Returns null
        // when no row shows the label, or when there is no adapter, whose count is taken as 0.
        val list = account.requireView().findViewById<RecyclerView>(coin.identifier.features.account.ui.R.id.settingsList)
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            rows(list).firstOrNull { text(it, label) }?.let { return it }
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return rows(list).firstOrNull { text(it, label) }
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals value; partial matches and
     * hidden views do not count.
     */
    private fun text(view: View, value: String): Boolean = when (view) {
        is TextView -> view.text.toString() == value && view.isShown
        is ViewGroup -> (0 until view.childCount).any { text(view.getChildAt(it), value) }
        else -> false
    }

    /**
     * The view check waits until the fragment's view exists, so requireView can be used on the
     * result.
     */
    private inline fun <reified F : Fragment> awaitScreen(): F =
        awaitMain("screen ${F::class.simpleName}") { (host.childFragmentManager.primaryNavigationFragment as? F)?.takeIf { it.view != null } }

    /**
     * Returns the first check result that is neither null nor false: a Boolean check ends on true,
     * any other check on a non-null value.
     */
    private fun <T> awaitMain(what: String, check: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Advances the paused main looper by 50 ms of simulated time, running delayed tasks,
            // before each check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val value = check()
            if (value != null && value != false) return value
            // Once ten seconds of wall-clock time have passed it fails, naming what was awaited
            // and the fragments then present.
            check(System.currentTimeMillis() < deadline) { "waited for $what; screens: ${host.childFragmentManager.fragments}" }
            // The short real sleep gives work on background threads time between polls.
            Thread.sleep(20)
        }
    }
}
