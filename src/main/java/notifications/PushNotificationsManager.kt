package notifications

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth.AuthListener
import billing.ActivityProvider
import coin.identifier.app.R

/**
 * The app's push notifications (AuthListener, as PushNotificationsInteractorImpl calls it): onCancel sets up
 * the notification channel, onResult shows the gift's notification, whose tap opens the gift link that
 * MainActivity handles, and onStart asks the current activity for the notification permission.
 */
class PushNotificationsManager(
    private val context: Context,
    private val activityProvider: ActivityProvider,
) : AuthListener {

    private val notificationManager = NotificationManagerCompat.from(context)

    override fun onCancel() {
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(GIFT_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.gift_notification_channel))
                .build()
        )
    }

    override fun onResult(auth: AuthListener.AuthResult.Gift) {
        // Without the permission (Android 13 and later) the notification is not shown.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(GIFT_DEEP_LINK)).setPackage(context.packageName)
        val contentIntent = PendingIntent.getActivity(context, GIFT_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, GIFT_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_action_done)
            .setContentTitle(context.getString(R.string.gift_notification_title))
            .setContentText(context.getString(R.string.gift_notification_text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(GIFT_NOTIFICATION_ID, notification)
    }

    override fun onDismiss() = notificationManager.cancel(GIFT_NOTIFICATION_ID)

    override fun onStart() {
        val activity = activityProvider.activity ?: return
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), GIFT_NOTIFICATION_ID)
        }
    }

    private companion object {
        const val GIFT_CHANNEL_ID = "gift"
        const val GIFT_NOTIFICATION_ID = 1001
        // The link MainActivity.handleDeepLink takes as the gift's push.
        const val GIFT_DEEP_LINK = "app://deeplink-host-android.example/notifications?type=gift"
    }
}
