/*
 * Loads the event-to-URL configuration in the background when constructed, then resolves banner
 * URLs for events and sends each result to the matching callback. Construction runs loadConfig,
 * which launches one IO job that loads a JsonConfig while refreshing the config repository at the
 * same time. That job then saves the config, builds banner bundles, stores a resolver in config
 * and schedules URL precaching. prepare reads config on the main dispatcher, so if it is called
 * before that job finishes, it reports an InvalidStateException. config is written from the IO
 * coroutine and read from main-thread coroutines.
 */
package app.core2

import ads.url.EventUrlResolver
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.banner.html.HtmlBannerFragment
import app.banner.model.BannerBundle
import app.banner.web.LoadBannerUrlCallback
import app.callback.CallbackListener
import app.callback.DeepLinkUtils
import app.component.CoreComponent
import app.config.data.JsonConfig
import app.config.datastore.PreferenceManager2
import app.config2.ConfigBuilder
import app.config3.ConfigLoadingCoroutine
import app.config3.ConfigRepositoryImpl
import app.errors.CoreErrors.ConfigException
import app.errors.CoreErrors.InvalidStateException
import app.errors.CoreErrors.MissingEventException
import app.errors.CoreErrors.NoCandidatesException
import app.errors.CoreErrors.NoUrlException
import app.precache.PrecacheStoreFactory
import app.widgets.BannerWidget
import com.smartnews.lib.banner.worker.PrecacheBannerWebViewWorker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoreImpl(val coreComponent: CoreComponent) : CoreApi {

    /**
     * Built on first access; the SupervisorJob keeps a failing child, such as one prepare call,
     * from cancelling the config job or other launches.
     */
    val scope: CoroutineScope by lazy(ScopeProvider.instance)
    /**
     * Dispatchers.Main, so prepare invokes its callbacks and the web-view loader on the main
     * thread.
     */
    val dispatcher: CoroutineDispatcher by lazy(EmptyContextProvider.instance)
    val ioDispatcher: CoroutineDispatcher by lazy(IoDispatcherProvider.instance)
    /**
     * LazyProvider with type 0 yields coreComponent.callbackListener; this is declared above init,
     * so it already exists when loadConfig uses logger.
     */
    val loggerDelegate: Lazy<Any> = lazy(LazyProvider(this, 0))

    val logger: CallbackListener
        get() = loggerDelegate.value as CallbackListener

    /**
     * Stays null until the config job succeeds, and keeps its previous value if a later load
     * fails.
     */
    var config: EventUrlResolver? = null
    /**
     * Declared above init so its null initializer runs before loadConfig assigns the job; placed
     * below init, that initializer would wipe the job out.
     */
    var configJob: Job? = null

    init {
        loadConfig()
    }

    override fun prepare(
        event: String,
        eventCallbacksHandler: BannerWidget.EventCallbacksHandler,
        bannerFragment: HtmlBannerFragment,
        loadBannerUrlToWebView: LoadBannerUrlCallback
    ) {
        scope.launch(dispatcher) {
            // With no resolver yet, the handler gets an error and the next line returns without
            // resolving anything.
            if (config == null) {
                eventCallbacksHandler.onError(
                    InvalidStateException("Config is null")
                )
            }
            val resolver = config ?: return@launch
            try {
                // A null URL ends the call silently; resolver failures are reported through the
                // catches below.
                val url = resolver.resolveUrl(event)
                if (url != null) {
                    // Deep links are checked before other schemes; only URLs that are neither
                    // reach onUrl and the web view.
                    if (DeepLinkUtils.isDeepLink(url)) {
                        eventCallbacksHandler.onDeepLink()
                    } else if (DeepLinkUtils.isOtherScheme(url)) {
                        eventCallbacksHandler.onOtherScheme()
                    } else {
                        eventCallbacksHandler.onUrl(event, url, bannerFragment)

                        loadBannerUrlToWebView(url)
                    }
                }

            } catch (e: MissingEventException) {
                // The three expected resolver exceptions are logged as data; any other exception
                // is logged as a failure.
                eventCallbacksHandler.onError(e)
                logger.onData(TAG, e)
            } catch (e: NoCandidatesException) {
                eventCallbacksHandler.onError(e)
                logger.onData(TAG, e)
            } catch (e: NoUrlException) {
                eventCallbacksHandler.onError(e)
                logger.onData(TAG, e)
            } catch (e: Exception) {
                eventCallbacksHandler.onError(e)
                logger.onFailure(e, TAG, e.message)
            }
        }
    }

    /**
     * Gathers the distinct item URLs of all bundles, records the ones not yet precached as pending
     * and schedules the precache worker.
     */
    fun precacheUrls(bundles: ArrayList<BannerBundle>) {
        val context = coreComponent.context

        val store = PrecacheStoreFactory.getStore(context)
        val requiredUrls = bundles.flatMap { bundle ->
            val items = bundle.urls.items
            items.map { item ->
                item.url
            }
        }.toSet()

        // Only entries stored as true count as done, so a URL left as false by an earlier run is
        // listed again; for example, with required {a, b, c} and a store of {a=true, b=false}, b
        // and c get marked false.
        val precachedUrls = store.all().filter { it.value }.toMap()
        logger.onNotify(TAG, "precachedUrls: $precachedUrls")

        // URLs that need to be precached
        val urlsForPrecache = requiredUrls.subtract(precachedUrls.keys)

        // Save missing URLs to the store
        urlsForPrecache.forEach { url ->
            store.markPrecached(url, false)
        }
        logger.onNotify(TAG, "urlsForPrecache: $urlsForPrecache")
        // Schedule worker if there are URLs to precache
        if (urlsForPrecache.isNotEmpty()) {
            // KEEP leaves an already queued or running unique work under TAG_WORKER in place and
            // drops this request.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    TAG_WORKER,
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequestBuilder<PrecacheBannerWebViewWorker>()
                        .addTag("BannerPrecacheWorker")
                        .build()
                )
        }

    }

    /**
     * Fetches into the repository and only then commits, so the commit sees the fetched data.
     */
    suspend fun refreshConfig() {
        val configRepository = coreComponent.configFetcher.value
        configRepository.fetch(logger, coreComponent.context)
        configRepository.commit()
    }


    fun loadConfig() {

        // A second call while the job is still running only logs, so two loads never overlap.
        if (configJob != null && configJob!!.isActive) {
            logger.onNotify(TAG, "Load config Job still is active")
        } else {
            configJob = scope.launch(ioDispatcher) {
                try {
                    var configResponse: JsonConfig? = null
                    // Both loads run concurrently; awaitAll waits for both and rethrows the first
                    // failure, so a failed refresh also skips the steps below.
                    awaitAll(
                        async {
                            configResponse = withContext(Dispatchers.IO) {
                                ConfigLoadingCoroutine(ConfigRepositoryImpl(coreComponent.callbackListener)).load()
                            }
                        },
                        async {
                            refreshConfig()
                        }
                    )
                    // A null load result ends the job and leaves config unchanged.
                    configResponse ?: return@launch

                    logger.onNotify(TAG, "Config is loaded")
                    PreferenceManager2.saveItem(configResponse!!)

                    // The bundles built here feed both the resolver and precacheUrls.
                    val configs = ConfigBuilder.buildConfigs(
                        json = configResponse,
                        logger = logger
                    )

                    config = coreComponent.createEventUrlResolver(configs)

                    // precache
                    precacheUrls(configs)
                } catch (e: ConfigException) {
                    // Every failure is logged without rethrowing; config keeps whatever value it
                    // had before.
                    logger.onData(TAG, e)
                } catch (e: InvalidStateException) {
                    logger.onData(TAG, e)
                } catch (e: Exception) {
                    logger.onFailure(e, TAG, e.message)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CoreImpl"
        /**
         * Unique work name, so at most one precache request is queued at a time.
         */
        private const val TAG_WORKER = "PrecacheBannerWebViewWorker"
    }
}
