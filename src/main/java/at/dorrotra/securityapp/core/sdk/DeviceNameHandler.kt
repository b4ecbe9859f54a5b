/*
 * Passes the device name from a device-information result to the service's property delegate
 * rather than its main delegate.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDeviceInformationResultEvent

internal class DeviceNameHandler(
    private val service: NativeSelriraSDKService,
    private val event: EventFrameworkEvent
) {
    fun handle() {
        // Nothing happens when no property delegate is set.
        val delegate = service.propertyDelegate ?: return
        val deviceName = (event as GetDeviceInformationResultEvent).deviceName
        delegate.onPropertyLoaded(deviceName)
    }
}
