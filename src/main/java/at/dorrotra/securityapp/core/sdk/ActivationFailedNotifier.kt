package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ReactivationResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * If a delegate is set, this notifier calls the delegate's
 * [onActivationFailed] method with the status type of the reactivation event.
 */
internal class ActivationFailedNotifier(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    operator fun invoke(scope: CoroutineScope) {
        // With no delegate the cast is skipped; with one set, a non-reactivation event throws.
        service
            .delegate
            ?.onActivationFailed((event as ReactivationResultEvent).status)
    }
}
