/*
 * Registers a Koin module of repositories, view models, a feedback worker and a Retrofit JSON
 * converter factory, and defines two function values used outside the module. The crop view model
 * takes two dependencies from the identification scope returned by IdentificationKoin and the rest
 * from the root container, so that scope must be available when the view model is built. The
 * suppression lets the serializer lambda below call kotlinx.serialization declarations that are
 * not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import app.auth.GoogleAuthManager
import coin.identifier.features.coin_info.data.worker.SendUserFeedbackWorker
import app.coininfo.repository.CoinInfoRepositoryImpl
import coinsearch.CoinSearchRepositoryImpl
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import crop.CropCoinImageViewModel
import gift.GiftRepositoryImpl
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import okhttp3.MediaType.Companion.toMediaType
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.auth3.AppLaunchPreferencesImpl
import app.recognition.image.RecognitionImageLocalDataSourceImpl

/**
 * Definitions handling feature-level services, view models, the JSON converter and worker creation.
 */
fun featureServiceDefinitions() = module {

    // As a factory, each request gets a new instance. It takes its context from get() rather than
    // androidContext(), so a Context must be resolvable from the container.
    factory {
        RecognitionImageLocalDataSourceImpl(
            context = get(),
            filesLocalDataSource = get(),
        )
    }

    single<GoogleAuthManager> {
        GoogleAuthManager(
            androidContext = androidContext(),
            activityProvider = get(),
        )
    }

    single {
        AppLaunchPreferencesImpl(
            preferences = get(),
        )
    }

    // params.get(0) is the WorkerParameters that WorkManager supplies when it starts the worker.
    worker { params ->
        SendUserFeedbackWorker(
            context = androidContext(),
            params = params.get(0),
            repository = get(),
        )
    }

    // The arguments are positional, and Koin resolves each one by the type of the matching
    // constructor parameter.
    single { CoinInfoRepositoryImpl(get(), get()) }

    viewModel {
        // The scope is fetched again each time a view model is created, so each new view model
        // uses whichever identification scope is current at that moment.
        val identificationScope: Scope = IdentificationKoin.getIdentificationScope()
        return@viewModel CropCoinImageViewModel(
            initialParams = get(),
            imageSizeFileUtils = get(),
            coinRecognitionSource = identificationScope.get(),
            cropImageProcessor = identificationScope.get()
        )
    }

    factory {
        // Reuses the Json instance registered in the container, so its settings decide how bodies
        // are encoded and decoded. Being a factory, it makes a new converter factory on each
        // request.
        val jsonFormat: Json = get()
        @OptIn(ExperimentalSerializationApi::class)
        return@factory jsonFormat.asConverterFactory("application/json".toMediaType())
    }

    single {
        CoinSearchRepositoryImpl(
            coinSearchApi = get(),
            countryFilterSource = get(),
        )
    }
    single {
        GiftRepositoryImpl(
            giftRemoteApi = get(),
            settingsStore = get(),
            scheduler = get(),
        )
    }
}

/**
 * Keeps the first thread context element met while folding a coroutine context.
 */
internal val findThreadContextElement: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { found, element -> found ?: element as? ThreadContextElement<*> }

/**
 * Looks up the serializer of a parametrized class for the given type arguments and makes it nullable.
 */
internal val nullableParametrizedSerializer: (KClass<Any>, List<KType>) -> Any? = { clazz, types ->
    val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
    val serializer = clazz.parametrizedSerializerOrNull(serializers) { types[0].classifier }
    if (serializer != null) serializer.nullable else null
}
