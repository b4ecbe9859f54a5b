/*
 * Tracks whether notification permission has already been requested, with separate flags for the
 * general request and the Android 13 request. Both flags live in a private SharedPreferences file
 * named by PERMISSIONS, not in the main component's preferences. The current notification setting
 * and camera permission are read live from the system. Every call dereferences
 * Application.instance with !!, so calls must come after that instance is set, or they throw
 * NullPointerException. The mark methods write with apply(), which updates the in-memory
 * preferences at once and persists them to disk asynchronously.
 */
package app.routing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.core.PermissionState

@Suppress("unused")
class PermissionCheckerImpl : PermissionChecker {
    companion object {
        private const val PERMISSIONS = "at.dorrotra.securityapp.permissions"
        private const val HAS_REQUESTED_NOTIFICATION_PERMISSION =
                "HasRequestedPushNotificationPermissions"
        /**
         * A separate key means a request recorded under the older flag never counts as the Android
         * 13 request.
         */
        private const val HAS_REQUESTED_T_NOTIFICATION_PERMISSION =
                "HasRequestedPushNotificationPermissionsAndroid13"
    }

    override fun hasRequestedNotificationPermission(): Boolean {
        return Application.instance!!.getSharedPreferences(PERMISSIONS, Context.MODE_PRIVATE)
                .getBoolean(HAS_REQUESTED_NOTIFICATION_PERMISSION, false)
    }

    override fun markAndroid13NotificationPermissionRequested() {
        val editor = Application.instance!!.getSharedPreferences(
                PERMISSIONS,
                Context.MODE_PRIVATE
        ).edit()
        editor.putBoolean(HAS_REQUESTED_T_NOTIFICATION_PERMISSION, true)
        editor.apply()
    }

    override fun markNotificationPermissionRequested() {
        val editor = Application.instance!!.getSharedPreferences(
                PERMISSIONS,
                Context.MODE_PRIVATE
        ).edit()
        editor.putBoolean(HAS_REQUESTED_NOTIFICATION_PERMISSION, true)
        editor.apply()
    }

    override fun hasRequestedAndroid13NotificationPermission(): Boolean {
        return Application.instance!!.getSharedPreferences(PERMISSIONS, Context.MODE_PRIVATE)
                .getBoolean(HAS_REQUESTED_T_NOTIFICATION_PERMISSION, false)
    }

    /**
     * Reflects the system notification setting for the app; it is independent of the requested
     * flags above.
     */
    override fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(Application.instance!!).areNotificationsEnabled()
    }

    /**
     * Only CAMERA is checked. Any result other than PERMISSION_GRANTED, including a permanent
     * denial, maps to NeedsRequest.
     */
    override fun getPermissionState(): PermissionState {
        return if (ContextCompat.checkSelfPermission(
                        Application.instance!!,
                        Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            PermissionState.Granted
        } else {
            PermissionState.NeedsRequest
        }
    }
}
