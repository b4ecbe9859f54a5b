package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraActivationDelegate {
    /**
     * Status is non-null here and in onActivationFailed.
     */
    fun onActivationSucceeded(status: StatusType)

    fun onActivationRequired()

    fun onActivationFailed(status: StatusType)
}
