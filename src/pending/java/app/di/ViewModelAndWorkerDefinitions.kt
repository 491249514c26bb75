package app.di

import app.auth.FacebookLoginManager
import analytics.AnalyticsEventDispatcher
import app.camera2.CameraInfoSource
import coin.identifier.features.coin_info.data.worker.UpdateSolneVexInfoWorker
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import flag.bitmap.CountryFlagBitmapLoader
import app.recognition.history.RecognitionHistoryLocalDataSourceImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module
import app.download.PdfDownloader
import app.auth3.DeviceInfoProvider
import repository.PopularCoinsRepositoryImpl
import app.identification.ui.CoinIdentificationResultViewModel

/**
 * Definitions wiring view models and workers that power UI flows.
 */
fun viewModelAndWorkerDefinitions() = module {

    factory {
        RecognitionHistoryLocalDataSourceImpl(database = get())
    }

    single<FacebookLoginManager> {
        FacebookLoginManager(
            activityProvider = get(),
        )
    }

    single<DeviceInfoProvider> {
        DeviceInfoProvider(context = androidContext())
    }

    worker { params ->
        UpdateSolneVexInfoWorker(
            context = androidContext(),
            params = params.get(0),
            solneVexRepository = get(),
        )
    }

    single {
        PopularCoinsRepositoryImpl(localCoinDataSource = get())
    }

    // The dispatcher is built directly from the identification scope, so each view model gets its
    // own rather than a Koin instance.
    viewModel<CoinIdentificationResultViewModel> {
        val identificationScope = IdentificationKoin.getIdentificationScope()
        CoinIdentificationResultViewModel(
            handle = get(),
            coinRecognitionSession = identificationScope.get(),
            issuesLimitInteractor = get(),
            userCollectionsLimitInteractor = get(),
            coinImageRepository = get(),
            premiumStateRepository = get(),
            clearCaptureImageFilesUseCase = get(),
            coinInfoAnalyticsTracker = get(),
            chatBotAnalyticsTracker = get(),
            analyticEventDispatchers = AnalyticsEventDispatcher(identificationScope)
        )
    }
    factory { CameraInfoSource(context = androidContext()) }
    // A new Json and converter factory are built on each resolution.
    factory {
        val json = Json {
            // Response fields with no matching property are skipped instead of failing decoding.
            ignoreUnknownKeys = true
            // A null for a non-null property, or an unknown enum value, falls back to the property
            // default.
            coerceInputValues = true
            // Properties equal to their defaults are still written when encoding.
            encodeDefaults = true
        }
        json.asConverterFactory("application/json".toMediaType())
    }
    factory<CountryFlagBitmapLoader> {
        CountryFlagBitmapLoader(
            context = androidContext(),
            coroutineScope = get(),
        )
    }
    factory<PdfDownloader> {
        PdfDownloader(
            context = androidContext(),
        )
    }
}

/**
 * Records the previous value of each thread context element in the state while folding a coroutine context.
 */
internal val updateThreadState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        // Nothing changes for elements of any other type; the state is returned as it came.
        val oldValue = element.updateThreadContext(state.context)
        // values and elements are parallel arrays: slot i holds the returned value in values and its
        // element in elements.
        val index = state.i
        state.values[index] = oldValue
        // i grows by one per matching element, so two such elements move it from 0 to 2. Both
        // arrays need a slot for each one, or the write throws.
        state.i = index + 1
        state.elements[index] = element
    }
    state
}
