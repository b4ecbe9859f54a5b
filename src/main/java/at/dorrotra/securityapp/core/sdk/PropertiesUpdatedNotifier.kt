package at.dorrotra.securityapp.core.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * If a property delegate is present in [NativeSelriraSDKService], this notifier
 * calls its [onPropertiesUpdated] method.
 */
internal class PropertiesUpdatedNotifier(
    private val service: NativeSelriraSDKService
) {
    operator fun invoke(scope: CoroutineScope) {
        // Uses propertyDelegate, not delegate; with none set, this is a no-op.
        service
            .propertyDelegate
            ?.onPropertiesUpdated()
    }
}
