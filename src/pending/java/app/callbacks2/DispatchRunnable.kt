/*
 * Holds one of several unrelated actions until run() is called, usually on an executor. The kind
 * field picks the branch, and target and argument are cast to the types that branch expects, so a
 * mismatched pair fails with ClassCastException only when run() executes. Kind 0 passes an
 * AuthResult to a result callback; SuccessDispatcher posts this kind. Kind 1 submits a list to a
 * holder's receiver, kind 2 unregisters a camera capture callback and kind 3 logs a login
 * heartbeat. Any other kind scrolls a chat list to its last item.
 */
package app.callbacks2

import android.os.Bundle
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.recyclerview.widget.LinearLayoutManager
import crash.shield.CrashShield
import app.camera.CameraCallback
import errors.SequenceException
import app.credentials.AuthResult
import app.credentials.DataStoreAccessor
import app.lists.ListHolder
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import com.facebook.login.LoginLogger

class DispatchRunnable : Runnable {

    // Selects which deferred action run() performs.
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun run() {
        when (kind) {
            // The AuthResult goes to onResult on whatever thread run() is called on.
            0 -> (target as DataStoreAccessor<AuthResult, SequenceException>).onResult(argument as AuthResult)
            1 -> {
                val holder = target as ListHolder
                // The list is submitted under the holder's own key, so the same runnable always
                // targets one slot of the receiver.
                holder.receiver.submit(holder.key, argument as List<Any>)
            }
            2 -> {
                val set = (target as Camera2CameraControlImpl).mCameraCaptureCallbackSet
                val callback = argument as CameraCallback
                // The callback is dropped from both mCallbacks and mCallbackExecutors, so it is not left registered in
                // either one.
                set.mCallbacks.remove(callback)
                set.mCallbackExecutors.remove(callback)
            }
            3 -> {
                val allowed = target as LoginLogger
                val payload = argument as Bundle
                // Once CrashShield has recorded a failure for LoginLogger, the heartbeat is skipped.
                // Anything thrown by the call is reported rather than propagated.
                if (!CrashShield.isReported(LoginLogger::class.java)) {
                    try {
                        allowed.logger.logEventImplicitly("fb_mobile_login_heartbeat", payload)
                    } catch (t: Throwable) {
                        CrashShield.report(t, LoginLogger::class.java)
                    }
                }
            }
            else -> {
                (target as ChatBotChatFragment).getBinding().chatMessagesList.let {
                    // Only the size of the list is used here, not its contents; for five messages
                    // lastIndex is 4.
                    val lastIndex = (argument as List<Any>).lastIndex
                    val manager = it.layoutManager as LinearLayoutManager
                    val viewByPosition = manager.findViewByPosition(lastIndex)
                    // If the last item's view is laid out, the scroll puts its start edge one
                    // measured height before the list's start edge. If the view is not laid out,
                    // findViewByPosition gives null and the plain scrollToPosition runs instead.
                    viewByPosition?.let { view ->
                        manager.scrollToPositionWithOffset(lastIndex, -view.getMeasuredHeight())
                    } ?: manager.scrollToPosition(lastIndex)
                }
            }
        }
    }
}
