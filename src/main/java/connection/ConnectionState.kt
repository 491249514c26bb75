package connection

/** The billing client's connection (app.auth.BillingConnectionManager). */
sealed class ConnectionState {
    data object Idle : ConnectionState()
    data object Connecting : ConnectionState()
    data object Connected : ConnectionState()
    data class Error(val throwable: Throwable) : ConnectionState()
}
