package app.routing

import at.dorrotra.securityapp.core.PermissionState

/**
 * Camera and notification permission checks, and whether the notification permission was asked
 * for.
 */
interface PermissionChecker {
    fun getPermissionState(): PermissionState
    fun areNotificationsEnabled(): Boolean
    fun hasRequestedNotificationPermission(): Boolean
    fun hasRequestedAndroid13NotificationPermission(): Boolean
    fun markAndroid13NotificationPermissionRequested()
    fun markNotificationPermissionRequested()
}
