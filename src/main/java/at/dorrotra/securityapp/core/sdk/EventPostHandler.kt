/*
 * Posts the held event to the service's master controller and drops the completion result.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent

internal class EventPostHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        // Throws if masterController is null, so it must be set before this runs.
        service.masterController!!
            .postEvent(event).then { ignoreEvent(it) }
    }

    private fun ignoreEvent(event: EventFrameworkEvent) {
    }
}
