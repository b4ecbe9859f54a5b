/*
 * Reports a failed add-user result through the delegate's activation-failure callback, so it
 * reaches the same callback as a failed activation.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.AddUserResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent

internal class AddUserFailureHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        val delegate = service.delegate ?: return
        // Requires an AddUserResultEvent; any other event type throws.
        val status = (event as AddUserResultEvent).status
        delegate.onActivationFailed(status)
    }
}
