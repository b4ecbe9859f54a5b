package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.LoginResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Notifies the delegate that a login has to be retried.
 *
 * If the [NativeSelriraSDKService.delegate] is set, this notifier calls its
 * [onPinRetryRequired] method, providing the user ID, retry count, delay and
 * status type.
 */
internal class PinRetryNotifier(
    private val service: NativeSelriraSDKService,
    private val userId: UserIdInfo,
    private val event: EventFrameworkEvent
) {
    operator fun invoke(scope: CoroutineScope) {
        // This cast also smart-casts event, so retryDelay and status come from the same
        // LoginResultEvent. It runs only when a delegate is set.
        service
            .delegate
            ?.onPinRetryRequired(
                userId = userId,
                remainingRetryCount = (event as LoginResultEvent).retryCounter,
                retryDelay = event.retryDelay,
                status = event.status
            )
    }
}
