package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraDeactivationDelegate {
    /**
     * Status is non-null here, while the user array below may be null.
     */
    fun onDeactivationFailed(status: StatusType)

    fun onUsersDeactivated(users: Array<UserIdInfo>)
}
