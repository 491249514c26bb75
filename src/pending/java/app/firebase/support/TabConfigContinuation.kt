/*
 * One class serves two unrelated roles, and what the untyped owner, data and target fields must
 * hold depends on which role a caller uses. As a TabLayoutMediator strategy it gives each tab a
 * long-click consumer, text from the matching MyCoinsTabUi entry and a TabClickListener. As a
 * Tasks Continuation, kind 0 relays a task's outcome into a TaskCompletionSource. Any other kind
 * turns finished installation token and ID tasks into a configured HttpURLConnection for realtime
 * Remote Config updates.
 */
package app.firebase.support

import android.util.Log
import app.entries.MyCoinsTabList
import app.mycoins.tabs.ConsumeLongClickListener
import app.mycoins.tabs.TabClickListener
import coin.identifier.app.databinding.FragmentMyCoinsTabBinding
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

class TabConfigContinuation(
    val owner: Any,
    val data: Any,
    val target: Any,
    val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy, Continuation<Any?, Any?> {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // 1) long-click listener on the tab view
        val tabView = tab.view
        // This role needs owner as MyCoinsTabFragment, data as MyCoinsTabList and target as
        // FragmentMyCoinsTabBinding. An instance built for the continuation role fails here with
        // ClassCastException, since kind is not checked.
        val fragment = owner as MyCoinsTabFragment
        tabView.setOnLongClickListener(ConsumeLongClickListener())

        // 2) tab text from the entry's name resource; setting the text also fills in
        // the content description when none is set and refreshes the tab view
        val entry = (data as MyCoinsTabList).get(position) as MyCoinsTabUi
        val nameRes = entry.tabNameRes
        // A tab not yet attached to a TabLayout has no parent to resolve the name resource
        // against, so configuration stops with IllegalArgumentException.
        val parent = tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
        val text = parent.resources.getText(nameRes)
        tab.text = text

        // 3) click listener
        tabView.setOnClickListener(
            TabClickListener(
                target as FragmentMyCoinsTabBinding,
                position,
                tab,
                fragment
            )
        )
    }

    /**
     * Kind 0 needs owner as a TaskCompletionSource, data as an AtomicBoolean and target as a
     * CancellationTokenSource. Any other value needs the Remote Config realtime client and two
     * Tasks.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            0 -> {
                val completionSource = owner as TaskCompletionSource<Any?>
                when {
                    task.isSuccessful -> {
                        // trySetResult returns false instead of throwing when the source is
                        // already complete, so a late or repeated outcome is dropped.
                        completionSource.trySetResult(task.result)
                    }
                    task.exception != null -> {
                        completionSource.trySetException(task.exception!!)
                    }
                    else -> {
                        // Reached when the task was cancelled. getAndSet returns the old flag, so
                        // the first cancellation only flips it from false to true, and cancel runs
                        // from the second one on.
                        if ((data as AtomicBoolean).getAndSet(true)) {
                            (target as CancellationTokenSource).cancel()
                        }
                    }
                }
                // The outcome travels through the completion source; the continuation's own task
                // always finishes with null.
                return Tasks.forResult<Any?>(null)
            }
            else -> {
                val fetchHandler = owner as com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
                val installationAuthTokenTask = data as Task<*>
                val installationIdTask = target as Task<*>

                // isSuccessful is also false for an unfinished task, so a task still running
                // counts as failed here. The token is checked before the ID, so when both failed
                // only the token error is reported.
                return if (!installationAuthTokenTask.isSuccessful) {
                    Tasks.forException<Any?>(
                        com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation auth token for config update listener connection.",
                            installationAuthTokenTask.exception
                        )
                    )
                } else if (!installationIdTask.isSuccessful) {
                    Tasks.forException<Any?>(
                        com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation ID for config update listener connection.",
                            installationIdTask.exception
                        )
                    )
                } else {
                    try {
                        // a malformed URL is only logged; the connection attempt below then fails
                        val url: URL? = try {
                            URL(fetchHandler.getRealtimeURL(fetchHandler.namespace))
                        } catch (e: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                            null
                        }
                        // openConnection creates the connection object without contacting the
                        // server; an IOException it throws is wrapped below.
                        val httpconnection =
                            url!!.openConnection() as HttpURLConnection
                        // pick up the token & installation id:
                        val authToken = (installationAuthTokenTask.result as com.google.firebase.installations.InstallationTokenResult).token

                        // The ID task's result is cast to String and the token is read from the
                        // InstallationTokenResult, then both are applied to the connection before
                        // it is returned.
                        fetchHandler.setRequestParams(httpconnection, installationIdTask.result as String, authToken)
                        // return the opened HttpURLConnection as the result:
                        Tasks.forResult<Any?>(httpconnection)

                    } catch (e: IOException) {
                        // An IOException from creating or configuring the connection reaches
                        // callers as a FirebaseRemoteConfigClientException.
                        Tasks.forException<Any?>(
                            com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException(
                                "Failed to open HTTP stream connection",
                                e
                            )
                        )
                    }
                }
            }
        }
    }
}
