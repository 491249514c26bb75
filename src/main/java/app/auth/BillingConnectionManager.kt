package app.auth

import billing.BillingErrorListener
import billing.BillingEvents
import billing.BillingService
import connection.ConnectionState
import coin.identifier.core.utils.model.NetworkState
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Starts connecting when built, and retries once after a failure, when the network is available.
 */
internal class BillingConnectionManager(
    private val scope: CoroutineScope,
    private val billingService: BillingService,
    private val billingListener: BillingEvents,
    private val networkStateManager: BillingConnection
) : ConnectableFlow {

    private val connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Idle)

    override fun getFlow(): StateFlow<ConnectionState> = connectionState.asStateFlow()

    init {
        billingListener.addErrorListener(object : BillingErrorListener {
            override fun onConnected() {
                connectionState.value = ConnectionState.Connected
            }

            override fun onConnectionFailed(throwable: Throwable) {
                connectionState.value = ConnectionState.Error(throwable)
            }

            override fun onError(throwable: Throwable) {
                Timber.e(throwable)
            }

        })
        // The listener is registered first so that a result reported during the first attempt
        // still reaches connectionState.
        connect()
    }

    override fun connect() {
        // Calls during an attempt are ignored; from Idle, Connected or Error a new attempt starts.
        if (connectionState.value == ConnectionState.Connecting) {
            Timber.d("startBillingConnection: still connecting")
            return
        }
        Timber.d("startBillingConnection")
        connectionState.value = ConnectionState.Connecting
        billingService.tryStartConnection()
        scope.launch {

            // Suspends until a listener callback moves the state out of Connecting, or returns at
            // once if one already did.
            val connectedState = connectionState.filter { it != ConnectionState.Connecting }.first()

            // On failure, wait until the network is available and try once more.
            if (connectedState is ConnectionState.Error) {
                Timber.d("startBillingConnection: connectedState=$connectedState. await network")
                // Waits as long as the network stays unavailable, until the scope is cancelled.
                networkStateManager.getNetworkState().filter { it == NetworkState.AVAILABLE }.first()
                Timber.d("startBillingConnection: one more time")
                // Only this retry is made; if it fails too, Error stays until
                // connect is called again.
                connectionState.value = ConnectionState.Connecting
                billingService.tryStartConnection()
            }
        }
    }
}
