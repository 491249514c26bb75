/*
 * Shows an HTML banner inside a WebView that serves as the fragment's view. The banner component
 * and event name come from the arguments, and a view model built from the component's parts
 * publishes BannerViewState. On WebViewReady the HTML is loaded and an appear event is sent. Data
 * the page pushes through the JavaScript bridge is mapped, and when it is empty or valid the state
 * moves to ReadyToAnimate, which sends a success event and calls a JavaScript function. Bridge
 * data is also kept in pendingData and replayed when the view is next created.
 */
package app.banner.html

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.banner.client.HtmlBannerWebViewClient
import app.banner.core.SmartNews
import app.banner.error.MissingArgumentException
import app.banner.model.HtmlBannerComponent
import app.banner.state.JSData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

internal class HtmlBannerFragment : Fragment() {

    /**
     * Resolved on first use in onViewCreated; API 33 and later use the typed getParcelable, while
     * older versions use the untyped overload.
     */
    private val componentLazy: Lazy<HtmlBannerComponent> = lazy {
        val args = requireArguments()
        val component = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("HtmlBannerComponentKey", HtmlBannerComponent::class.java)
        } else {
            args.getParcelable<HtmlBannerComponent>("HtmlBannerComponentKey")
        }
        // A missing component fails fast with the argument key rather than with a null later on.
        component ?: throw MissingArgumentException("HtmlBannerComponentKey")
    }

    private val eventNameLazy: Lazy<String> = lazy {
        val args = requireArguments()
        args.getString("HtmlBannerEventNameKey")
            ?: throw MissingArgumentException("HtmlBannerEventNameKey")
    }

    private val ownerLazy: Lazy<LifecycleCoroutineScope> = lazy {
        this.lifecycleScope
    }

    private val channel = MutableSharedFlow<JSData>(0)
    private val stateFlow = MutableStateFlow(JSData.NoData as JSData)
    private var webView: WebView? = null
    private val htmlUrl = lazy { componentLazy.value.htmlUrl }
    private val dataProviderLazy = lazy {
        val smartNews = SmartNews.instance ?: throw Exception("SmartNews need to be initialized")
        smartNews.dataProvider
    }

    private lateinit var viewModel: HtmlBannerWebViewViewModel

    /**
     * Last string received from the page; it outlives the view, so a recreated view replays it.
     */
    private var pendingData: String? = null

    /**
     * A no-op until onViewCreated finishes, then onInjectData, then a no-op again after onDetach;
     * bridge data that arrives while it is a no-op is only stored.
     */
    private var detachListener: (String?) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(requireContext()).also { webView = it }
        webView?.setBackgroundColor(Color.TRANSPARENT)
        return requireNotNull(webView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = componentLazy.value
        viewModel = ViewModelProvider(
            this,
            HtmlBannerWebViewViewModel.Factory(
                component.htmlUrl,
                component.bannerMapper,
                component.eventReceiver,
                component.dataConverter,
            ),
        )[HtmlBannerWebViewViewModel::class.java]

        requireNotNull(webView).apply {
            // Ties the renderer's priority to the app's and waives it while the view is not
            // visible.
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)

            // Serves cached resources even when they are stale and uses the network only on a
            // cache miss.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.javaScriptEnabled = true

            webViewClient =
                HtmlBannerWebViewClient(
                    viewLifecycleOwner.lifecycleScope,
                    componentLazy.value.timeout,
                    viewModel
                )

            // Data pushed from the page is kept until the view is ready to handle it
            addJavascriptInterface(
                JavascriptBridge { data ->
                    pendingData = data
                    // JavaScript interface methods are called on a WebView background thread, not
                    // the main thread.
                    detachListener(data)
                }, "InjectDataInterface"
            )
        }

        // Each collector lives on the view's lifecycle scope, so both stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.bannerViewState
                .filterIsInstance<BannerViewState.WebViewReady>()
                .collectLatest {
                    // The fixed base URL gives the inline HTML an origin for its relative links,
                    // and the null history URL leaves no history entry.
                    webView?.loadDataWithBaseURL("https://html/content/", it.html, "text/html", "UTF-8", null)

                    eventNameLazy.value.sendHtmlBannerDidAppear(viewModel.eventReceiver)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.bannerViewState
                .filterIsInstance<BannerViewState.ReadyToAnimate>()
                .collectLatest {
                    // Throws CancellationException if collectLatest has already cancelled this
                    // block for a newer state, so no event is sent for a stale one.
                    ensureActive()
                    eventNameLazy.value.sendHtmlBannerInjectDataDidSuccess(viewModel.eventReceiver)
                    webView?.callJsFunction(it.jsOnData)
                }
        }

        // Replays data stored before the listener was switched; a null value does nothing.
        onInjectData(pendingData)
        detachListener = ::onInjectData
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the WebView's resources; clearing the field then makes the later webView?.
        // calls do nothing.
        requireNotNull(webView).destroy()
        webView = null
    }

    override fun onDetach() {
        detachListener = {}
        super.onDetach()
    }

    class JavascriptBridge(private val onWebViewInjectData: (String) -> Unit) {

        @JavascriptInterface
        fun onInjectData(data: String) {
            onWebViewInjectData(data)
        }
    }

    /**
     * Null does nothing. An empty string skips mapping and goes straight to ReadyToAnimate. A
     * non-empty string that maps to null raises PostponedUntilStarted and leaves the state
     * unchanged.
     */
    private fun onInjectData(args: String?) {
        if (args == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            val bannerDataMapper = viewModel.bannerMapper
            if (args.isNotEmpty()) {
                val bannerData = bannerDataMapper.convertApiResponseToBannerData(args)
                if (bannerData == null) {
                    viewModel.setEvent(BannerUiEvent.PostponedUntilStarted)
                    return@launch
                }
            }
            // Stops before changing state if the view's scope was cancelled during mapping.
            ensureActive()

            viewModel.setBannerViewState(BannerViewState.ReadyToAnimate)
        }
    }

}
