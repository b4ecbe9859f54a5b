package app.routing

import at.dorrotra.securityapp.core.PermissionState

/**
 * Device checks for permissions, biometrics, root status and locking.
 */
interface DeviceState {
    fun getPermissionState(): PermissionState
    fun isBiometricEnrolled(): Boolean
    fun isSupported(): Boolean
    fun isRooted(): Boolean
    fun reset()
    fun lockDevice()
}
