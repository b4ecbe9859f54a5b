/*
 * Lists the device name screen's states and supplies the failure texts the view shows; only Failed
 * yields an action button title, title and message, and every other state returns null.
 */
package devicename

import app.resources2.getStringFromResource
import at.dorrotra.securityapp.R

sealed class DeviceNameState {
    class Idle : DeviceNameState()
    class Loading : DeviceNameState()
    class Editing : DeviceNameState()
    class Saving : DeviceNameState()
    class Failed : DeviceNameState()

    fun getActionButtonTitle(): String? {
        if (this is Failed) {
            return getStringFromResource(R.string.device_name_change_failed_action_button_title)
        }

        return null
    }

    fun getTitle(): String? {
        if (this is Failed) {
            return getStringFromResource(R.string.device_name_change_failed_title)
        }

        return null
    }

    fun getMessage(): String? {
        if (this is Failed) {
            return getStringFromResource(R.string.device_name_change_failed_message)
        }

        return null
    }

    /**
     * Equality depends only on the subclass, so any two instances of the same subclass are equal,
     * e.g. Loading() == Loading() is true, while different subclasses or non-states compare false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DeviceNameState) {
            if (this is DeviceNameState.Idle && other is DeviceNameState.Idle) return true
            if (this is DeviceNameState.Loading && other is DeviceNameState.Loading) return true
            if (this is DeviceNameState.Editing && other is DeviceNameState.Editing) return true
            if (this is DeviceNameState.Saving && other is DeviceNameState.Saving) return true
            if (this is DeviceNameState.Failed && other is DeviceNameState.Failed) return true
        }
        return false
    }
}
