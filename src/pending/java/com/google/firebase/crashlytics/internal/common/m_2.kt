/*
 * Runs, as a Callable, the steps that persist a fatal event for the open session. It returns an
 * already completed null Task when no session is open or the check on e.b fails. Otherwise it
 * passes the throwable, the thread and the type "crash" to f on e.m, makes further calls on e, and
 * chains l_2 onto a task taken from d.
 */
package com.google.firebase.crashlytics.internal.common

import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.util.concurrent.Callable

class m_2(
    @JvmField val e: p_2,
    @JvmField val a: Long,
    @JvmField val b: Throwable,
    @JvmField val c: Thread,
    @JvmField val d: com.google.firebase.crashlytics.internal.settings.e_2,
) : Callable<Task<Void>?> {

    override fun call(): Task<Void>? {
        // Integer division drops the remainder, so a = 12345 gives 12.
        val timestampSeconds = a / 1000
        val sessionIdentifier = e.f()
        if (sessionIdentifier == null) {
            Log.e("FirebaseCrashlytics", "Tried to write a fatal exception while no session was open.", null)
            return Tasks.forResult(null)
        }
        e.c.a()
        val reportingCoordinator = e.m
        val message = "Persisting fatal event for session " + sessionIdentifier
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val eventMetadata = Qb.c_2(sessionIdentifier, timestampSeconds, emptyMap())
        reportingCoordinator.f(b, c, "crash", eventMetadata, true)
        e.d(a)
        e.b(false, d, false)
        e.c(g_2().a, false)
        if (!e.b.b()) {
            return Tasks.forResult(null)
        }
        // The continuation runs on the executor e.e.a, and only after d's task has succeeded.
        return d.i.get().getTask().onSuccessTask(e.e.a, l_2(this, sessionIdentifier))
    }

}
