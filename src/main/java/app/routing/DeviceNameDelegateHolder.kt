/*
 * Forwards device-name load and save requests to the selrira SDK service and relays its property
 * callbacks to the most recently supplied DeviceNameDelegate. Only one delegate is held, so a
 * newer call replaces the earlier listener. When the SDK service is null, the request is skipped
 * and no callback follows.
 */
package app.routing

import at.dorrotra.securityapp.AppComponents
import com.selrira.wrapper.events.StatusType

@Suppress("unused")
class DeviceNameDelegateHolder : SelriraDelegate {
    var delegate: DeviceNameDelegate? = null

    override fun onPropertyLoaded(deviceName: String) {
        this.delegate?.onDeviceNameLoaded(deviceName)
    }

    override fun loadDeviceName(deviceNameDelegate: DeviceNameDelegate?) {
        this.delegate = deviceNameDelegate

        AppComponents.mainComponent.selriraSdkService?.requestDeviceName()
    }

    override fun onPropertyError(status: StatusType) {
        this.delegate?.onDeviceNameSaveFailed(status)
    }

    override fun setDeviceName(deviceName: String, deviceNameDelegate: DeviceNameDelegate?) {
        this.delegate = deviceNameDelegate

        AppComponents.mainComponent.selriraSdkService?.setDeviceName(deviceName)
    }

    override fun onPropertiesLoadFailed() {
        this.delegate?.onDeviceNameLoadFailed()
    }

    override fun onPropertiesUpdated() {
        this.delegate?.onDeviceNameSaved()
    }
}
