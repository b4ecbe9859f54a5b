package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

/**
 * Not included in SelriraSDKServiceDelegate; onPropertyError always receives a status.
 */
interface SelriraPropertyDelegate {
    fun onPropertiesUpdated()

    fun onPropertiesLoadFailed()

    fun onPropertyLoaded(name: String)

    fun onPropertyError(status: StatusType)
}
