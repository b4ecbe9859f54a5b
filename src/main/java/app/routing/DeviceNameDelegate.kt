package app.routing

import com.selrira.wrapper.events.StatusType

/**
 * Callbacks for device-name requests, covering success, prompts, failure and status.
 */
interface DeviceNameDelegate{
    fun onDeviceNameSet(deviceName: String)
    fun onDeviceNameRequested()
    fun onRequestFailed()
    fun onStatusChanged(status: StatusType)
}
