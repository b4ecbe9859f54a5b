package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.LoginResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards a login result to the delegate.
 *
 * If the [NativeSelriraSDKService.delegate] is set, this notifier calls its
 * [onLoginSucceeded] method, passing along the user ID, the status and the OTP.
 * Afterwards it always sends any pending push token.
 */
internal class LoginSucceededNotifier(
    private val service: NativeSelriraSDKService,
    private val userId: UserIdInfo,
    private val event: EventFrameworkEvent
) {
    operator fun invoke(scope: CoroutineScope) {
        // With no delegate the arguments are never evaluated, so the cast is skipped; with one
        // set, any other event type throws ClassCastException.
        service.delegate
            ?.onLoginSucceeded(
                userId = userId,
                status = (event as LoginResultEvent).status,
                loginOtp = event.otp
            )
        // Runs whether or not a delegate is set, and only after the callback returns.
        service.setPushTokenToSDK()
    }
}
