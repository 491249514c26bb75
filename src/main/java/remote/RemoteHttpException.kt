/*
 * Exception for a failed remote HTTP call that keeps the status code, message, error body and
 * cause, and compares by value.
 */
package remote

class RemoteHttpException(
    val code: Int,
    val remoteMessage: String?,
    val errorBody: String?,
    val remoteCause: Throwable?
) : Exception(remoteMessage, remoteCause) {
    /**
     * Two instances are equal when all four fields match. The cause is compared with its own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteHttpException) return false

        if (code != other.code) return false
        if (remoteMessage != other.remoteMessage) return false
        if (errorBody != other.errorBody) return false
        if (remoteCause != other.remoteCause) return false

        return true
    }

    /**
     * Folds the four fields together with the multiplier 31, counting null as 0, so the result
     * stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (remoteMessage?.hashCode() ?: 0)
        result = 31 * result + (errorBody?.hashCode() ?: 0)
        result = 31 * result + (remoteCause?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RemoteHttpException(code=$code, remoteMessage=$remoteMessage, errorBody=$errorBody, remoteCause=$remoteCause)"
    }
}
