package connection

/** Where the connection to the store's billing stands (BillingConnectionManager). */
sealed class ConnectionState {
    data object Idle : ConnectionState()
    data object Connecting : ConnectionState()
    data object Connected : ConnectionState()
    data class Error(val throwable: Throwable) : ConnectionState()
}
