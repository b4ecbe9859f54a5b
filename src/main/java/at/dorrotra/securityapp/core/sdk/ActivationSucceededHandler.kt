/*
 * Reports a successful activation to the service delegate with the status taken from the event.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent

internal class ActivationSucceededHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        val delegate = service.delegate ?: return
        // Throws ClassCastException if the event is not an ActivationResultEvent.
        val status = (event as ActivationResultEvent).status
        delegate.onActivationSucceeded(status)
    }
}
