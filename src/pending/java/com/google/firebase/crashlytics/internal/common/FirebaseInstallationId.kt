/*
 * Holds an installation ID and its auth token as a value, and either of them may be null. equals
 * and hashCode both use the two fields, so instances with equal fields act as the same map key.
 */
package com.google.firebase.crashlytics.internal.common

internal class FirebaseInstallationId
constructor(
    /**
     * @return the Firebase Installation ID
     */
    val fid: String?,
    /**
     * @return the Firebase Installation's AuthToken
     */
    val authToken: String?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FirebaseInstallationId) {
            return false
        }
        if (fid != other.fid) {
            return false
        }
        if (authToken != other.authToken) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = fid?.hashCode() ?: 0
        // Uses the usual multiply-by-31 combine, and a null field counts as 0, so both fields null
        // gives a hash of 0.
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
