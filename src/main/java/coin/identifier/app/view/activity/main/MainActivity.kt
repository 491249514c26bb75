/*
 * Hosts the app's single navigation container and builds its navigation graph in code at startup.
 * The start route is chosen from a first-launch flag read through the main view model. onCreate
 * installs the splash screen and, on a fresh start with no saved state, launches tracking and
 * start-up coroutines on the start view model. Every creation then builds the graph, and only once
 * it is set does it run the graph-ready and data-setup coroutines. Deep links are read from the
 * current intent in onStart and from each new intent in onNewIntent; a matched link has its data
 * cleared so later starts do not handle it again.
 */
package coin.identifier.app.view.activity.main

import account.settings.AccountFragment
import accountroutes.AccountRoute
import app.navigation.route.AvatarPhotoOptionsDialogRoute
import accountroutes.EditProfileRoute
import app.navigation.route.MeasurementUnitDialogRoute
import app.addcoin.AddCoinSourceOptionsFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.findNavController
import app.main.DeepLinkUriHandler
import app.main.GraphReadyCoroutine
import app.main.MainActivityStartViewModel
import app.main.MainActivityViewModel
import app.main.OnCreateCoroutine
import app.main.SetupDataCoroutine
import app.main.TrackConfigUserPropertiesCoroutine
import account.photo.AccountPhotoOptionsDialogFragment
import coin.identifier.features.identification.ui.capture.CaptureCoinsFragment
import app.chatbot.route.ChatBotChatRoute
import app.chatbot.route.ChatBotHistoryRoute
import chatbot.history.ChatBotHistoryFragment
import coin.identifier.app.R
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.onboarding.ui.OnboardingFragment
import coin.identifier.features.video.ui.VideoActivity
import navigation.route.CoinInfoRoute
import navigation.route.CoinUserPhotosGalleryDialogRoute
import coin.collection.ui.CoinCollectionFragment
import app.dialog2.TextInputDialogFragment
import collection.options.CollectionOptionsFragment
import collectionroutes.AddCoinOptionsDialogRoute
import collectionroutes.CaptureUserPhotoRoute
import routes.CoinCollectionNameDialogRoute
import routes.CoinCollectionOptionsDialogRoute
import routes.CoinCollectionRoute
import routes.CoinCollectionSelectionDialogRoute
import routes.CoinGradeSelectionRoute
import routes.CoinUserDataRoute
import routes.CoinYearSelectionDialogRoute
import routes.CropUserPhotoRoute
import app.collection.CoinCollectionSelectionBottomSheetDialogFragment
import app.country.selection.SelectCountryFiltersFragment
import crop.CropCoinImageFragment
import currency.select.SelectCurrencyFragment
import route.currency.SelectCurrencyRoute
import editprofile.EditProfileFragment
import search.filters.SearchCoinFiltersFragment
import gallery.ui.GalleryFragment
import navigation.gallery.GalleryRoute
import download.state.GiftBottomSheetDialogFragment
import app.navigation.gift.GiftDialogRoute
import coin.grade.CoinGradeSelectionBottomSheetFragment
import coin.history.CoinIdentificationHistoryFragment
import route.identification.CaptureCoinsRoute
import identificationroutes.CaptureCoinsSnapTipsDialogRoute
import route.identification.CoinIdentificationHistoryRoute
import route.identification.CoinIdentificationResultRoute
import route.identification.CropCoinImageRoute
import explore.DailyInsightFragment
import navigation.routes.DailyInsightRoute
import navigation.routes.TalriFenRoute
import kotlinx.coroutines.launch
import kotlin.reflect.KType
import timber.log.Timber
import app.splash.OnboardingLoginFragment
import mainroutes.MainRoute
import mainroutes.MetalPriceInfoDialogRoute
import app.main.callbacks.MainFragment
import dialog.metalpriceinfo.SolneVexInfoDialog
import navigation.NavigationEventsProvider
import explore.ui.official_set.TalriFenFragment
import onboardingroutes.OnboardingLoginRoute
import onboardingroutes.OnboardingRoute
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.search.popular.PopularCoinsGroupFragment
import app.identification.ui.CoinIdentificationResultFragment
import app.search.ui.SearchCoinsFragment
import searchroutes.PopularCoinsGroupRoute
import searchroutes.SearchCoinFiltersRoute
import searchroutes.SearchCoinsRoute
import searchroutes.SelectCountryFiltersRoute
import searchroutes.SelectYearFilterDialogRoute
import app.capture.CaptureTipsFragment
import splash.KeepSplashCondition
import app.subscription.ui.DynamicSubscriptionFragment
import subscriptionroutes.DynamicSubscriptionRoute
import subscriptionroutes.SnDynamicSubscriptionRoute
import units.MeasureUnitsDialog
import app.update2.AppUpdateBottomSheetDialogFragment
import app.update2.AppUpdateMandatoryDialogFragment as AppUpdateMandatoryFragment
import updateroutes.AppUpdateDialogRoute
import updateroutes.AppUpdateMandatoryRoute
import app.coininfo.CoinUserDataFragment
import app.capture.userphoto.CaptureUserPhotoFragment
import userphoto.crop.CropUserPhotoFragment
import app.gallery.CoinUserPhotosGalleryDialogFragment
import videoroutes.VideoRoute
import filter.year.ui.SelectYearFilterDialog
import app.yearselection.YearSelectionDialog

/**
 * Implements NavigationEventsProvider by handing out mainViewModel's command stream; the activity
 * itself holds no navigation state beyond the lazily found controller.
 */
class MainActivity : AppCompatActivity(), NavigationEventsProvider {

    /**
     * Shared by the graph setup and the deep-link handling: it supplies the first-launch
     * repository, runs the deep-link handler and receives the fromPush flag.
     */
    val mainViewModel by viewModel<MainActivityViewModel>()
    /**
     * Used only on fresh starts for the two start-up coroutines and in onStart for the language
     * refresh.
     */
    val splashViewModel by viewModel<MainActivityStartViewModel>()
    /**
     * Resolved on first access by looking up the fragment in R.id.fragment_container, so it must
     * not be read before setContentView in onCreate; the !! throws if that container holds no
     * fragment. LazyThreadSafetyMode.NONE takes no lock, which fits reads from the main thread as
     * in this class.
     */
    val navController: NavController by lazy(LazyThreadSafetyMode.NONE) { supportFragmentManager.findFragmentById(R.id.fragment_container)!!.findNavController() }

    /**
     * The stream is owned by mainViewModel rather than by the activity, so observers read it from
     * the view model's command queue.
     */
    override fun getNavigationEvents() = mainViewModel.commandQueue.commands

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity reaches STARTED, as the Activity Result API requires. It requests the one runtime
     * permission named by the String passed to launch, and the empty callback ignores whether it
     * was granted.
     */
    val resultLauncher: ActivityResultLauncher<String> = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) {}

    /**
     * Builds the whole navigation graph and installs it on navController. It suspends while the
     * first-launch flag is read, so no graph is set until that call returns and nothing may
     * navigate before then.
     */
    private suspend fun setupNavigation(activity: MainActivity) {
        val nav = activity.navController
        val viewModel = activity.mainViewModel
        val isFirstLaunch = viewModel.onboardingFirstLaunchRepository.isFirstLaunch()
        // When isFirstLaunch() returns true the graph starts at MainRoute; otherwise it starts at
        // OnboardingLoginRoute.
        val startRoute: Any = if (isFirstLaunch) MainRoute else OnboardingLoginRoute
        // No custom argument types are registered, so route classes can only carry arguments the
        // navigation library types by default; each destination below likewise passes an empty
        // map.
        val typeMap = emptyMap<KType, NavType<*>>()
        // The builder takes its navigators from nav's own provider, so each navigator type
        // requested below must already be registered there, since getNavigator throws for one that
        // is not.
        val nav2 = NavGraphBuilder(nav.navigatorProvider, startRoute, null, typeMap)
        val provider = nav2.provider

        // Each route class is keyed to exactly one destination, and its label is just the route's
        // simple name. FragmentNavigator destinations replace the screen shown in the container
        // and go onto the back stack.
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), MainRoute::class, emptyMap(), MainFragment::class).apply { label = "MainRoute" })

        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), AppUpdateMandatoryRoute::class, emptyMap(), AppUpdateMandatoryFragment::class).apply { label = "AppUpdateMandatoryRoute" })
        // DialogFragmentNavigator destinations are shown as dialogs over the current destination
        // instead of replacing it, so the screen beneath stays in place.
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), AppUpdateDialogRoute::class, emptyMap(), AppUpdateBottomSheetDialogFragment::class).apply { label = "AppUpdateDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), MetalPriceInfoDialogRoute::class, emptyMap(), SolneVexInfoDialog::class).apply { label = "MetalPriceInfoDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), GiftDialogRoute::class, emptyMap(), GiftBottomSheetDialogFragment::class).apply { label = "GiftDialogRoute" })

        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), GalleryRoute::class, emptyMap(), GalleryFragment::class).apply { label = "GalleryRoute" })

        // The only activity destination: navigating to VideoRoute starts VideoActivity through
        // ActivityNavigator instead of placing a fragment in this activity's container.
        nav2.destination(ActivityNavigatorDestinationBuilder(provider.getNavigator(ActivityNavigator::class.java), VideoRoute::class, emptyMap()).apply {
            label = "VideoRoute"
            activityClass = VideoActivity::class
        })
        // Listed here, like MainRoute, because it can be the start destination chosen above.
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), OnboardingLoginRoute::class, emptyMap(), OnboardingLoginFragment::class).apply { label = "OnboardingLoginRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), OnboardingRoute::class, emptyMap(), OnboardingFragment::class).apply { label = "OnboardingRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CaptureCoinsRoute::class, emptyMap(), CaptureCoinsFragment::class).apply { label = "CaptureCoinsRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CropCoinImageRoute::class, emptyMap(), CropCoinImageFragment::class).apply { label = "CropCoinImageRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CaptureCoinsSnapTipsDialogRoute::class, emptyMap(), CaptureTipsFragment::class).apply { label = "CaptureCoinsSnapTipsDialogRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CoinIdentificationResultRoute::class, emptyMap(), CoinIdentificationResultFragment::class).apply { label = "CoinIdentificationResultRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CoinIdentificationHistoryRoute::class, emptyMap(), CoinIdentificationHistoryFragment::class).apply { label = "CoinIdentificationHistoryRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), AccountRoute::class, emptyMap(), AccountFragment::class).apply { label = "AccountRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), EditProfileRoute::class, emptyMap(), EditProfileFragment::class).apply { label = "EditProfileRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), MeasurementUnitDialogRoute::class, emptyMap(), MeasureUnitsDialog::class).apply { label = "MeasurementUnitDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), AvatarPhotoOptionsDialogRoute::class, emptyMap(), AccountPhotoOptionsDialogFragment::class).apply { label = "AvatarPhotoOptionsDialogRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), ChatBotChatRoute::class, emptyMap(), ChatBotChatFragment::class).apply { label = "ChatBotChatRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), ChatBotHistoryRoute::class, emptyMap(), ChatBotHistoryFragment::class).apply { label = "ChatBotHistoryRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CoinInfoRoute::class, emptyMap(), CoinInfoFragment::class).apply { label = "CoinInfoRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CoinUserPhotosGalleryDialogRoute::class, emptyMap(), CoinUserPhotosGalleryDialogFragment::class).apply { label = "CoinUserPhotosGalleryDialogRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CoinCollectionRoute::class, emptyMap(), CoinCollectionFragment::class).apply { label = "CoinCollectionRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CoinCollectionOptionsDialogRoute::class, emptyMap(), CollectionOptionsFragment::class).apply { label = "CoinCollectionOptionsDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CoinCollectionNameDialogRoute::class, emptyMap(), TextInputDialogFragment::class).apply { label = "CoinCollectionNameDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), AddCoinOptionsDialogRoute::class, emptyMap(), AddCoinSourceOptionsFragment::class).apply { label = "AddCoinOptionsDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CoinCollectionSelectionDialogRoute::class, emptyMap(), CoinCollectionSelectionBottomSheetDialogFragment::class).apply { label = "CoinCollectionSelectionDialogRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CoinUserDataRoute::class, emptyMap(), CoinUserDataFragment::class).apply { label = "CoinUserDataRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CoinYearSelectionDialogRoute::class, emptyMap(), YearSelectionDialog::class).apply { label = "CoinYearSelectionDialogRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), CoinGradeSelectionRoute::class, emptyMap(), CoinGradeSelectionBottomSheetFragment::class).apply { label = "CoinGradeSelectionRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CaptureUserPhotoRoute::class, emptyMap(), CaptureUserPhotoFragment::class).apply { label = "CaptureUserPhotoRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), CropUserPhotoRoute::class, emptyMap(), CropUserPhotoFragment::class).apply { label = "CropUserPhotoRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), DailyInsightRoute::class, emptyMap(), DailyInsightFragment::class).apply { label = "DailyInsightRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), TalriFenRoute::class, emptyMap(), TalriFenFragment::class).apply { label = "TalriFenRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), SearchCoinsRoute::class, emptyMap(), SearchCoinsFragment::class).apply { label = "SearchCoinsRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), PopularCoinsGroupRoute::class, emptyMap(), PopularCoinsGroupFragment::class).apply { label = "PopularCoinsGroupRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), SearchCoinFiltersRoute::class, emptyMap(), SearchCoinFiltersFragment::class).apply { label = "SearchCoinFiltersRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), SelectCountryFiltersRoute::class, emptyMap(), SelectCountryFiltersFragment::class).apply { label = "SelectCountryFiltersRoute" })
        nav2.destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), SelectYearFilterDialogRoute::class, emptyMap(), SelectYearFilterDialog::class).apply { label = "SelectYearFilterDialogRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), DynamicSubscriptionRoute::class, emptyMap(), DynamicSubscriptionFragment::class).apply { label = "DynamicSubscriptionRoute" })
        nav2.destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), SelectCurrencyRoute::class, emptyMap(), SelectCurrencyFragment::class).apply { label = "SelectCurrencyRoute" })


        // Installing the graph shows the start destination, or the restored back stack after
        // recreation; the coroutine launched next and SetupDataCoroutine in onCreate both start
        // only after this line.
        nav.setGraph(nav2.build(), null)
        activity.navController.graph
        // Launched as a separate coroutine in the activity's lifecycle scope, so setupNavigation
        // returns without waiting for it and it is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            GraphReadyCoroutine(activity).run()
        }
    }

    /**
     * Runs on every creation, including recreation after a configuration change, so the graph is
     * rebuilt each time while the start-up coroutines run only when there is no saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen stays up while the condition holds.
        installSplashScreen().setKeepOnScreenCondition(KeepSplashCondition(this))
        // installSplashScreen must be called before super.onCreate, which is why it comes first;
        // this line then lets content draw behind the system bars, leaving insets to the layouts.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val savedStateHandle = savedInstanceState

        // A null bundle means a fresh start rather than a restore, so the work below is skipped
        // after a rotation or a process recreation.
        if (savedStateHandle == null) {
            val viewModel = this@MainActivity.splashViewModel
            // Both coroutines run in splashViewModel's viewModelScope, so they outlive a
            // recreation of this activity and are cancelled only when that view model is cleared.
            // Each is invoked with its launching coroutine's scope, and neither waits for the
            // other.
            viewModel.viewModelScope.launch {
                app.main.TrackConfigUserPropertiesCoroutine(viewModel)(this)
            }
            viewModel.viewModelScope.launch {
                app.main.OnCreateCoroutine(viewModel)(this)
            }
        }

        // setupNavigation is awaited inside this coroutine, so SetupDataCoroutine is launched only
        // once the graph is set; if the activity is destroyed first, the lifecycle scope cancels
        // both.
        lifecycleScope.launch {
            setupNavigation(this@MainActivity)
            lifecycleScope.launch {
                SetupDataCoroutine(this@MainActivity).run()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent so getIntent, read by onStart's deep-link check,
        // returns this one instead of the launch intent. A matched link has its data cleared, so
        // an onStart that follows does not act on it twice.
        setIntent(intent)
        handleDeepLink(intent)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on creation.
        splashViewModel.langRepository.updateLang()
        // Handles the launch intent on the first start; once a link has matched, its data is
        // cleared, so later starts with the same intent have no effect.
        handleDeepLink(intent)
    }

    /**
     * Does nothing when the intent has no data. The two checks below are independent; each clears
     * intent.data only on a match, so an unmatched uri stays on the intent and is checked again on
     * every later onStart.
     */
    private fun handleDeepLink(intent: Intent) {
        intent.data?.let { uri ->
            val logger = Timber.Forest
            // tag sets a one-time tag that applies only to the next log call made on this thread.
            logger.tag("DeepLink")
            logger.d("DeepLink uri=$uri")

            // Matches only https links whose host equals this exact string; scheme and host are
            // compared by plain string equality.
            if (uri.scheme == "https" && uri.host == "deeplink-host.example") {
                val segments = uri.pathSegments
                // Only the first path segment is checked, so a path of /events/42 matches and
                // /other/events does not; an empty path makes firstOrNull return null, which does
                // not match.
                if (segments.firstOrNull() == "events") {
                    // Cleared before the handler is launched, so a later onStart or onNewIntent
                    // with the same Intent object cannot start it a second time; the handler still
                    // gets the uri captured above.
                    intent.data = null
                    mainViewModel.viewModelScope.launch {
                        // Runs in mainViewModel's scope, so handling continues even if the
                        // activity is recreated while it runs.
                        app.main.DeepLinkUriHandler(mainViewModel, uri).run()
                    }
                }
            }

            // android.net.Uri equality compares the full string form, so only this exact uri
            // matches; an extra query parameter, reordered parameters or another type value all
            // fail.
            if (uri == Uri.parse("app://deeplink-host-android.example/notifications?type=gift")) {
                intent.data = null
                // Only sets the flag on mainViewModel; no navigation happens here.
                mainViewModel.fromPush = true
            }
        }
    }
}
