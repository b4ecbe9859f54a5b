/*
 * Handles Firebase Cloud Messaging callbacks for the app. A push whose data carries a message
 * entry may yield a login ID, which is posted to the main thread and passed to reportUserId to set
 * the default user on linkedAppRouter and notify appFlowPresenter. When ActivityTracker says the
 * app is not in the foreground, the same push also becomes a high-importance system notification
 * that opens MainActivity. A refreshed push token goes to appFlowPresenter only while
 * Application.instance reports the app in the foreground, so both paths rely on the shared
 * AppComponents.mainComponent state.
 */
package at.dorrotra.securityapp.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import app.lifecycle.ActivityTracker
import app.logging.AppLogger
import app.resources2.extractLoginId
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.MainActivity
import at.dorrotra.securityapp.R
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        if (message.data != null) {
            AppLogger.logger.info("Received notification to handle with data: ${message.data}")
        } else {
            AppLogger.logger.info("Received notification to handle without data")
        }

        // Pushes without a message entry are only logged: no user is reported and no notification
        // is shown.
        if (message.data != null && message.data["message"] != null) {
            AppLogger.logger.info("Notification contains data")

            val pushData = message.data!!
            // A null login ID only skips the user report; the notification below is still built
            // from the message text.
            val loginId = pushData.extractLoginId()
            val text = message.data["message"]!!

            if (loginId != null) {
                AppLogger.logger.info("User ID ending in $loginId was successfully extracted from notification")

                // Firebase delivers messages on a background thread, so reportUserId is posted to
                // the main thread because it updates the app flow.
                Handler(Looper.getMainLooper()).post {
                    reportUserId(loginId)
                }
            }

            // This check uses ActivityTracker, while onNewToken asks Application.isInForeground
            // instead.
            if (!ActivityTracker.isForeground) {
                AppLogger.logger.info("Queueing notification since application is not active")

                // The channel ID passed here is replaced by setChannelId further down, which
                // matches the channel registered before notify.
                val builder = NotificationCompat.Builder(this, "sid_notification_channel")
                builder.setSmallIcon(R.drawable.ic_notification_small)
                builder.color = ResourcesCompat.getColor(resources, R.color.ic_adaptive_background, null)
                builder.setContentTitle(this.getString(R.string.app_name))
                builder.setContentText(text)

                val mainActivity = Intent(this, MainActivity::class.java)
                mainActivity.putExtra("notification_intent", true)
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the stack
                // and delivers the intent to it instead of creating a new instance.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

                // Sound is added only when the sound value is exactly the string true; a missing
                // key or any other value, such as TRUE, gives vibration only.
                if (pushData["sound"] != null && pushData["sound"].equals("true")) {
                    builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                } else {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE)
                }

                builder.setChannelId("sid_notification_channel_1")
                // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
                // PendingIntent whose extras are refreshed in place.
                builder.setContentIntent(PendingIntent.getActivity(
                    this,
                    0,
                    mainActivity,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                            PendingIntent.FLAG_IMMUTABLE
                ))
                builder.setAutoCancel(true)
                builder.priority = 4

                val notification = builder.build()

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating the channel on every notification does not reset an existing channel
                // with this ID; the system keeps its user settings and updates only name and
                // description.
                val mChannel = NotificationChannel("sid_notification_channel_1",
                    this.getString(R.string.android_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH)
                mChannel.description = this.getString(R.string.android_notification_channel_description)
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                mChannel.lightColor = getColor(R.color.colorPrimaryLegacy)
                // The first value is the delay before vibrating, then on and off times alternate
                // in milliseconds: wait 100, vibrate 200, pause 300 and so on, 2800 ms in total.
                mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                mChannel.importance = NotificationManager.IMPORTANCE_HIGH
                notificationManager.createNotificationChannel(mChannel)

                // The fixed ID 0 makes each new notification replace the previous one still on
                // screen.
                notificationManager.notify(0, notification)
            } else {
                AppLogger.logger.info("Not displaying notification since application is active")
            }
        }
    }

    /**
     * @param token New Firebase push token
     */
    override fun onNewToken(token: String) {
        AppLogger.logger.info("Received firebase token refresh")

        // A null instance is treated like background, so the token is not registered.
        val application = Application.instance

        // Only update the push token while the application is in the foreground
        if (application != null && application.isInForeground()) {
            // With no appFlowPresenter the token is dropped without a log entry.
            AppComponents.mainComponent.appFlowPresenter?.registerPushToken(token)
        } else {
            AppLogger.logger.info("Not updating push token because application is in the background")
        }
    }

    /**
     * Holds reportUserId, which reads only AppComponents state and no fields of the service, so
     * the posted lambda can call it.
     */
    companion object {

        /**
         * Sets the user extracted from a notification as default user and reports it to the app flow.
         *
         * @param loginId Log-in ID extracted from the notification
         */
        private fun reportUserId(loginId: String) {
            val router = AppComponents.mainComponent.linkedAppRouter

            // Set or change user on security app
            if (router != null) {
                // The app flow is still told when the facade is null.
                router.setDefaultUser(loginId)
            }

            AppComponents.mainComponent.appFlowPresenter?.onDefaultUserReported()
        }

    }
}
