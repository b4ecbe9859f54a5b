/*
 * Results of loading and saving the device name come back through the nullable DeviceNameDelegate
 * passed to each call.
 */
package app.routing

import at.dorrotra.securityapp.core.sdk.SelriraPropertyDelegate

/**
 * Adds device-name operations to SelriraPropertyDelegate.
 */
interface SelriraDelegate : SelriraPropertyDelegate {
    fun setDeviceName(deviceName: String, deviceNameDelegate: DeviceNameDelegate?)
    fun loadDeviceName(deviceNameDelegate: DeviceNameDelegate?)
}
