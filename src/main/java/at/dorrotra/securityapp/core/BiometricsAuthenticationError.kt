/*
 * Enumerates the four error kinds a biometric authentication attempt can end with.
 */
package at.dorrotra.securityapp.core

enum class BiometricsAuthenticationError {
    Cancel,
    Failed,
    TooManyFailedAttempts,
    Other
}
