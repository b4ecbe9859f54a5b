package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.LoginResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Notifies the delegate that a login failed.
 *
 * If the [NativeSelriraSDKService.delegate] is set, this notifier calls its
 * [onLoginFailed] method, providing the user ID, retry count, delay and
 * status type.
 */
internal class LoginFailedNotifier(
    private val service: NativeSelriraSDKService,
    private val userId: UserIdInfo,
    private val event: EventFrameworkEvent
) {
    operator fun invoke(scope: CoroutineScope) {
        // This cast also smart-casts event, so retryDelay and status come from the same
        // LoginResultEvent. It runs only when a delegate is set.
        service
            .delegate
            ?.onLoginFailed(
                userId = userId,
                remainingRetryCount = (event as LoginResultEvent).retryCounter,
                retryDelay = event.retryDelay,
                status = event.status
            )
    }
}
