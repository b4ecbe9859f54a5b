package app.routing

import com.selrira.wrapper.events.StatusType

/**
 * Callbacks for loading and saving the device name.
 */
interface DeviceNameDelegate{
    fun onDeviceNameLoaded(deviceName: String)
    fun onDeviceNameLoadFailed()
    fun onDeviceNameSaved()
    fun onDeviceNameSaveFailed(status: StatusType)
}
