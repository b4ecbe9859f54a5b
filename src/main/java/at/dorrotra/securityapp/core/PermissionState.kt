/*
 * Tracks a permission as still to be requested, denied, or granted.
 */
package at.dorrotra.securityapp.core

enum class PermissionState {
    NeedsRequest,
    Denied,
    Granted
}
