/*
 * Drives an HTML banner shown in a WebView. Load and inject requests become commands on a
 * replaying shared flow, page progress is tracked in a state flow, and supported deep links go out
 * as one-off events. Control runs from loadBannerUrl (Loading) through the WebView callbacks:
 * onPageFinished sends the inject-data command and sets Ready, while receive and render errors
 * pass through onLoadError to Error. injectData suspends on SDK callbacks to fill in purchase
 * option details, and the nested factory builds the ViewModel from its four dependencies.
 */
package app.banner.html

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.billing.inject.Command
import app.billing.inject.PurchaseOption
import app.callback.CallbackListener
import app.callback.Event
import app.deeplink.DeepLinkHandler
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HtmlBannerWebViewViewModel(
    val logger: CallbackListener,
    val commandsFactory: BannerDataMapper,
    private val callbacksHandler: DeepLinkHandler,
    val injectDataMapper: InjectDataMapper<Any, Any>
) : ViewModel(), WebViewBridge {

    /**
     * Built on first use, so BannerSdk must be initialised before injectData first reads
     * sdkClient, or the initialiser throws.
     */
    private val sdkClient by lazy {
        val sdk = BannerSdk.instance ?: throw Exception("Lumora need to be initialized")
        SdkClient(sdk.productsApi)
    }

    /**
     * A replay of 4 lets a collector that subscribes late still get the most recent four commands.
     */
    private val commandsChannel = MutableSharedFlow<Event<Command>>(replay = 4)
    val commandsFlow = commandsChannel.asSharedFlow()

    private val viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewStateFlow = viewState.asStateFlow()

    /**
     * With no replay, an action emitted while nothing is collecting is lost.
     */
    private val eventsChannel = MutableSharedFlow<HtmlBannerEvent>(replay = 0)
    val eventsFlow = eventsChannel.asSharedFlow()

    fun loadBannerUrl(url: String) {
        viewModelScope.launch {
            logger.onNotify("HtmlBannerVM", "sendCommand loadBannerUrl url: $url")
            val command = commandsFactory.getLoadUrlCommand(url)
            sendCommand(command)
            viewState.value = ViewState.Loading
        }
    }

    // Fills each purchase option with the details reported by the SDK.
    suspend fun injectData(options: List<PurchaseOption>): List<PurchaseOption> = coroutineScope {
        // The map runs in order, so each option waits for its SDK callback before the next request
        // starts.
        options.map { option ->
            when (option) {
                is PurchaseOption.Product -> coroutineScope {
                    // Suspends until the SDK callback delivers details; if the callback never
                    // fires, injectData stays suspended.
                    val details = suspendCoroutine<ProductDetails> { continuation ->
                        sdkClient.productsApi.getProductDetails(option.productId) { continuation.resume(it) }
                    }
                    // The copy keeps every other field of the option and replaces only price and
                    // currency.
                    option.copy(price = details.price, currency = details.currency)
                }
                is PurchaseOption.Subscription -> coroutineScope {
                    val details = suspendCoroutine<SubscriptionDetails> { continuation ->
                        sdkClient.productsApi.getSubscriptionDetails(option.productId) { continuation.resume(it) }
                    }
                    // Subscriptions take the price and trial fields, and their currency is left
                    // unchanged.
                    option.copy(
                        price = details.price,
                        hasFreeTrial = details.hasFreeTrial,
                        freeTrialDays = details.freeTrialDays
                    )
                }
            }
        }
    }

    suspend fun sendCommand(command: Command) {
        logger.onNotify("HtmlBannerVM", "sendCommand: command: ${command.name()}")
        commandsChannel.emit(Event(command))
    }

    override fun onReceivedError(message: String) {
        onLoadError(message)
    }

    override fun onRenderFailed(message: String) {
        onLoadError(message)
    }

    /**
     * Returning true tells the WebView the URL was handled, so a supported deep link never
     * navigates. Only the emit is launched, because it is a suspend call.
     */
    override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
        return if (callbacksHandler.isSupported(uri)) {
            val action = callbacksHandler.resolve(uri)
            logger.onNotify("HtmlBannerVM", "handleWebViewCallbackAction: uri: $uri action=$action")
            viewModelScope.launch {
                eventsChannel.emit(HtmlBannerEvent.Action(action))
            }
            true
        } else {
            false
        }
    }

    /**
     * Both receive and render errors end here, so each failure is logged and switches the state to
     * Error.
     */
    override fun onLoadError(message: String) {
        logger.onData("HtmlBannerVM", CoreErrors.PageLoadError(message))
        viewModelScope.launch {
            viewState.value = ViewState.Error(message)
        }
    }

    override fun onPageStarted(url: String) {
        logger.onNotify("HtmlBannerVM", "onPageStarted: url: $url")
    }

    /**
     * The inject command is sent only after the page has finished loading, and the state becomes
     * Ready only after that command is emitted.
     */
    override fun onPageFinished(url: String) {
        logger.onNotify("HtmlBannerVM", "onPageFinished: url: $url")
        viewModelScope.launch {
            val command = commandsFactory.getInjectDataCommand()
            sendCommand(command)
            viewState.value = ViewState.Ready
        }
    }

    class ViewModelFactory(
        private val logger: CallbackListener,
        private val commandsFactory: BannerDataMapper,
        private val callbacksHandler: DeepLinkHandler,
        private val injectDataMapper: InjectDataMapper<Any, Any>,
    ): ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory always builds HtmlBannerWebViewViewModel
            // whatever class is asked for.
            return HtmlBannerWebViewViewModel(logger, commandsFactory, callbacksHandler, injectDataMapper) as T
        }
    }
}
