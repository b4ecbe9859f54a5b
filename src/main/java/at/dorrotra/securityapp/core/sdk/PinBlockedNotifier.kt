package at.dorrotra.securityapp.core.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * If a delegate is set on the [NativeSelriraSDKService], this notifier simply
 * calls its [onPinBlocked] function.
 */
internal class PinBlockedNotifier(
    private val service: NativeSelriraSDKService
) {
    operator fun invoke(scope: CoroutineScope) {
        // The delegate is read at call time; if none is set, nothing happens.
        service.delegate
            ?.onPinBlocked()
    }
}
