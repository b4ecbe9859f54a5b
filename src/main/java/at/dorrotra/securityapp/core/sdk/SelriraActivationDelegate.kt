package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraActivationDelegate {
    /**
     * Status is non-null here and in onActivationFailed.
     */
    fun onActivationStatusChanged(status: StatusType)

    fun onActivationSucceeded()

    fun onActivationFailed(status: StatusType)
}
