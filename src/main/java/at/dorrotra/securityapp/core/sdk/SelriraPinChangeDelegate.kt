/*
 * Receives the outcome of a PIN change: started, cancelled, succeeded, or failed with a status.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraPinChangeDelegate {
     fun onPinChangeCancelled()

     fun onPinChangeStarted()

     fun onPinChangeFailed(status: StatusType)

     fun onPinChangeSucceeded()
}
