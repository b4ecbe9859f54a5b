/*
 * Reports a failed user deletion to the service delegate as a deactivation failure, passing the
 * event's status.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.DeleteUserResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent

internal class DeleteUserFailureHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        val delegate = service.delegate ?: return
        // The event must be a DeleteUserResultEvent, or the cast throws.
        val status = (event as DeleteUserResultEvent).status
        delegate.onDeactivationFailed(status)
    }
}
