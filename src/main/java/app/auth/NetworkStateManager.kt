/*
 * Tracks whether the active network offers internet access and publishes the result as a
 * StateFlow. register installs a ConnectivityManager callback once. Registration and each
 * available or lost event launch a coroutine in the given scope that waits one second, samples the
 * active network's capabilities and writes AVAILABLE or UNAVAILABLE. isConnected reads the latest
 * published value.
 */
package app.auth

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import timber.log.Timber
import billing.connection.BillingConnection
import coin.identifier.core.utils.model.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NetworkStateManager(context: Context, private val scope: CoroutineScope) : BillingConnection {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Prevents registering the callback twice and unregistering a callback that was never
     * registered.
     */
    private var isRegistered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Timber.d("onAvailable Network")
            checkNetworkState()
        }

        override fun onLost(network: Network) {
            Timber.d("onLost Network")
            checkNetworkState()
        }
    }

    /**
     * Starts as UNAVAILABLE, so isConnected returns false until the first check finishes, at least
     * one second after register.
     */
    private val stateFlow = MutableStateFlow(NetworkState.UNAVAILABLE)
    override fun getNetworkState(): StateFlow<NetworkState> = stateFlow.asStateFlow()

    override fun register() {
        Timber.d("registerNetworkCallback: isRegistered=$isRegistered")
        if (!isRegistered) {
            val networkRequest = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
            isRegistered = true
            checkNetworkState()
        }
    }

    override fun unregister() {
        Timber.d("unregisterNetworkCallback: isRegistered=$isRegistered")
        if (isRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            isRegistered = false
        }
    }

    private fun checkNetworkState() {
        // Each call launches its own coroutine with no cancellation, so a burst of events runs
        // several checks and the last one to finish sets the value.
        scope.launch {
            delay(1000)

            val capabilities = connectivityManager
                .getNetworkCapabilities(connectivityManager.activeNetwork)

            // A missing active network or missing capabilities count as no internet.
            val hasNetwork = capabilities
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

            stateFlow.value = when (hasNetwork) {
                true -> NetworkState.AVAILABLE
                false -> NetworkState.UNAVAILABLE
            }
        }
    }

    override fun isConnected(): Boolean {
        return stateFlow.value == NetworkState.AVAILABLE
    }
}
