package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraSigningDelegate {
    /**
     * Status is non-null; both Boolean-returning callbacks must give an answer.
     */
    fun onSigningFailed(status: StatusType): Boolean

    fun onSigningSucceeded(): Boolean

    fun onSigningDataReceived(displayData: String)

    fun onSigningCancelled(status: StatusType): Boolean
}
