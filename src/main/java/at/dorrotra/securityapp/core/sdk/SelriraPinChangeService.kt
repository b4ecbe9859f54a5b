/*
 * Starts, performs or cancels a change from the current PIN to a new one.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraPinChangeService {
     fun startPinChange()

     fun changePin(currentPin: String, newPin: String)

     fun cancelPinChange()
}
