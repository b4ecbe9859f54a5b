package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ReactivationResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Notifies the delegate of a reactivation result.
 *
 * If a [NativeSelriraSDKService.delegate] is set, this notifier calls its
 * [onActivationSucceeded] method, passing along the status type of the event.
 */
internal class ReactivationSucceededNotifier(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    operator fun invoke(scope: CoroutineScope) {
        // The cast runs only when a delegate is set; any other event type then throws
        // ClassCastException.
        service
            .delegate
            ?.onActivationSucceeded((event as ReactivationResultEvent).status)
    }
}
