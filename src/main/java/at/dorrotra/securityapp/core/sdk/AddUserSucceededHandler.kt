/*
 * Reports a successful add-user result through the delegate's activation-success callback, passing
 * the event's status.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.AddUserResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent

internal class AddUserSucceededHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        // Returns silently when no delegate is registered.
        val delegate = service.delegate ?: return
        val status = (event as AddUserResultEvent).status
        delegate.onActivationSucceeded(status)
    }
}
