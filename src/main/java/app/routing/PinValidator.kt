/*
 * Contract for validating a PIN, given an optional biometrics authentication error.
 */
package app.routing

import at.dorrotra.securityapp.core.BiometricsAuthenticationError

interface PinValidator {
    fun validatePin(pin: String?, error: BiometricsAuthenticationError?): Boolean
}
