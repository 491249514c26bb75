/*
 * Serves three callback roles for the target it wraps: a web dialog completion that finishes the
 * hosting activity with a result, a permission result forwarded to the capture fragment, and a
 * component factory that builds a heartbeat controller. Each role casts target to a different
 * type, and the factory uses target as the qualifier for its executor, so an instance only works
 * for the role that matches its target.
 */
package app.identification

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.components.ComponentContainer
import app.components.ComponentFactory
import app.components.Qualified
import app.components.RestrictedComponentContainer
import app.heartbeat.HeartbeatListener
import app.heartbeat.UserAgentSource
import app.permissions.PermissionRequestSource
import app.platform.AppInstance
import app.results.ResultCallback
import app.telemetry.SdkException
import app.webdialog.ResultIntents
import app.webdialog.WebViewDialog
import app.webdialog.WebViewDialogFragment
import java.util.concurrent.Executor

class AppServiceProvider(val target: Any) : ResultCallback<Boolean>, WebViewDialog.OnCompleteListener, ComponentFactory {
    override fun onComplete(values: Bundle?, exception: SdkException?) {
        val fragment = target as WebViewDialogFragment
        // With no attached activity the completion is dropped and nothing is finished.
        val fragmentActivity = fragment.activity ?: return
        val intent = fragmentActivity.intent
        // A null exception gives RESULT_OK and any exception gives RESULT_CANCELED, and both carry
        // the intent built from the values and the exception.
        fragmentActivity.setResult(
            if (exception == null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            ResultIntents.create(intent, values, exception)
        )
        fragmentActivity.finish()
    }

    override fun onResult(granted: Boolean) {
        val fragment = target as CaptureCoinsFragment
        fragment.onNotificationPermissionResult(fragment, granted, PermissionRequestSource.CAPTURE)
    }

    override fun create(container: ComponentContainer): Any {
        val restricted = container as RestrictedComponentContainer
        return com.google.firebase.heartbeatinfo.DefaultHeartBeatController(
            restricted.get(Context::class.java),
            restricted.get(AppInstance::class.java).persistenceKey(),
            restricted.setOf(Qualified.of(HeartbeatListener::class.java)),
            restricted.getProvider(UserAgentSource::class.java),
            restricted.getQualified(target as Qualified<*>) as Executor
        )
    }
}
