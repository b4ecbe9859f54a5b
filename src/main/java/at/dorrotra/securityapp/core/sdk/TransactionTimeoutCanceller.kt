/*
 * Forwards a TIMEOUT display-confirmation event to the service's master controller.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.ConfirmationType
import com.selrira.wrapper.events.DisplayConfirmationEvent

internal class TransactionTimeoutCanceller(private val service: NativeSelriraSDKService) {
    fun handle() {
        // The ?. call makes this do nothing when no master controller exists.
        service.masterController?.forwardEvent(
            DisplayConfirmationEvent(ConfirmationType.TIMEOUT, "")
        )
    }
}
