// Stand-in for Firebase Analytics, which the registry does not serve: a plain stand-in that sends nothing anywhere.
// It keeps the user id and the events it was given and an app-instance id made on this device.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {

    private val instanceId = UUID.randomUUID().toString().replace("-", "")

    @Volatile
    var userId: String? = null
        private set

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    fun setUserId(id: String?) {
        userId = id
    }

    /** The events logged so far: name and parameters. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to params
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
