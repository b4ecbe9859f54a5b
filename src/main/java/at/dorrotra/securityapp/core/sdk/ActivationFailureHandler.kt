/*
 * Reports a failed activation to the service delegate with the status taken from the event.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent

internal class ActivationFailureHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        // Without a delegate, the event is dropped before the cast.
        val delegate = service.delegate ?: return
        val status = (event as ActivationResultEvent).status
        delegate.onActivationFailed(status)
    }
}
