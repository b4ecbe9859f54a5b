package at.dorrotra.securityapp.core.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * If a delegate is registered on [NativeSelriraSDKService], this notifier
 * calls its [onPinChangeStarted] method.
 */
internal class PinChangeStartedNotifier(
    private val service: NativeSelriraSDKService
) {
    operator fun invoke(scope: CoroutineScope) {
        // The delegate is read on each invocation; with none set, this is a no-op.
        service
            .delegate
            ?.onPinChangeStarted()
    }
}
