/*
 * Runs one of several unrelated deferred tasks, using two untyped slots whose meaning depends on
 * the id. Every branch casts first and second to what it needs, so pairing an id with the wrong
 * values fails with ClassCastException or NullPointerException when the task runs, not when it is
 * built. Ids outside 0 to 5 open a Crashlytics session with the second value and FALSE.
 */
package app.widgets

import app.amplitude.AmplitudeClient
import app.amplitude.DeviceInfo
import app.amplitude.InitializationException
import app.amplitude.LazyCallFactory
import app.amplitude.StorageCallback
import app.datastore.DataStoreAccessor
import app.holder.AmplitudeHolder
import app.lambdas.IndexedSupplier
import app.lazyinit.LazyValue
import app.navigation3.NavigationCommand
import app.queue.TaskItem
import app.sensor.SensorTracker
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.google.firebase.concurrent.DelegatingScheduledFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import crash.shield.CrashShield
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

// Each id selects one of the task bodies run by this runnable.
class DispatchRunnable(
    private val id: Int,
    private val first: Any?,
    private val second: Any?,
) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val fragment = first as SnDynamicSubscriptionFragment
                val navCommand = second as NavigationCommand.RouteCommand
                SnDynamicSubscriptionFragment.handleRoute(fragment, navCommand)
            }

            // The ref's element is read when the task runs, not when it was built, so a value
            // written to the ref after scheduling is the one passed on.
            1 -> {
                (first as DataStoreAccessor).invoke(
                    (second as Ref.ObjectRef<*>)
                        .element
                )
            }

            2 -> {
                val eventJson = first as String?
                val sensorTracker = second as SensorTracker?
                if (CrashShield.isReported(SensorTracker::class.java)) return
                // Once CrashShield has recorded a failure for SensorTracker the branch does
                // nothing, and any Throwable below is reported there instead of escaping the
                // runnable.
                try {
                    val bytes = eventJson!!.toByteArray(charset = Charsets.UTF_8)
                    val hash = Utility.md5hash(eventJson)
                    val current = AccessToken.getCurrentAccessToken()
                    val previousHash = sensorTracker!!.lastHash

                    // An event whose hash matches the tracker's last hash is dropped as a repeat;
                    // when the hash is null the check is skipped and the event is sent.
                    if (hash != null && hash == previousHash) {
                        return
                    }

                    val event = SensorTracker.RequestFactory.buildRequest(eventJson, current, FacebookSdk.getApplicationId())
                    sensorTracker.send(event, hash)
                } catch (e: Throwable) {
                    CrashShield.report(e, SensorTracker::class.java)
                }
            }

            3 -> {
                (first as AmplitudeHolder).invoke().submit(second as TaskItem)
            }

            4 -> {
                val client = first as AmplitudeClient?
                val config = second as AmplitudeClient?
                if (client!!.initialized) return
                // A client already marked initialized returns before this block, so the setup runs
                // at most once per successful pass.
                try {
                    val supplier = IndexedSupplier(3)
                    val lazyValue = LazyValue<Any?>()
                    lazyValue.instance = LazyValue.UNINITIALIZED
                    lazyValue.provider = supplier
                    client.callFactory = LazyCallFactory(lazyValue)
                    val context = client.context
                    val deviceInfo = DeviceInfo()
                    deviceInfo.context = context
                    deviceInfo.options = client.deviceInfoOptions
                    client.deviceInfo = deviceInfo
                    client.deviceId = client.resolveDeviceId()
                    client.deviceInfo.prefetch()
                    val userId: String?
                    val storage = client.storage
                    synchronized(storage) {
                        userId = storage.getValue("store", "user_id") as String?
                    }
                    config!!.userId = userId

                    val optOut: Long?
                    val optOutStorage = client.storage
                    synchronized(optOutStorage) {
                        optOut = optOutStorage.getValue("long_store", "opt_out") as Long?
                    }
                    // Opt-out is set only for a stored value of exactly 1; a missing value or any
                    // other number leaves it false.
                    client.optOut = (optOut != null) && (optOut == 1L)
                    val n = -1L
                    client.previousSessionId = client.readLong(n, "previous_session_id")
                    // A negative previous session id, such as the -1 passed to readLong, leaves
                    // sessionId untouched, while a stored 42 would make 42 the current session.
                    if (client.previousSessionId >= 0) {
                        client.sessionId = client.previousSessionId
                    }
                    client.sequenceNumber = client.readLong(0L, "sequence_number")
                    client.lastEventId = client.readLong(n, "last_event_id")
                    client.lastIdentifyId = client.readLong(n, "last_identify_id")
                    client.lastEventTime = client.readLong(n, "last_event_time")
                    val storageCallback = StorageCallback(client, config)
                    client.storage.callback = storageCallback

                    // Set last, so an exception thrown earlier leaves the client uninitialized and
                    // a later run can try again.
                    client.initialized = true
                } catch (exc: InitializationException) {
                    AmplitudeClient.LOGGER.error(
                        "Y8.e",
                        "Failed to initialize Amplitude SDK due to: " + exc.message
                    )

                    // Only InitializationException is caught here; after logging, the apiKey on
                    // config is cleared, and any other exception propagates out of run.
                    config!!.apiKey = null

                }
            }

            5 -> {
                try {
                    (first as Runnable?)!!.run()
                } catch (e: Exception) {
                    (second as DelegatingScheduledFuture.Completer<*>?)!!.setException(e)
                    // The failure goes both to the completer, so the future ends exceptionally,
                    // and up the executing thread; an Error is not an Exception and skips the
                    // completer.
                    throw e
                }
            }

            else -> {
                (first as CrashlyticsController).doOpenSession(second as String?, java.lang.Boolean.FALSE)
            }
        }
    }
}
