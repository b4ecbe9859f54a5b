package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetDeviceNameResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * If a property delegate is registered, this notifier calls its [onPropertyError]
 * method, providing the status type of the set-device-name result.
 */
internal class PropertyErrorNotifier(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    operator fun invoke(scope: CoroutineScope) {
        // Goes to propertyDelegate; the SetDeviceNameResultEvent cast runs only when that delegate
        // is set.
        service
            .propertyDelegate
            ?.onPropertyError((event as SetDeviceNameResultEvent).status)
    }
}
