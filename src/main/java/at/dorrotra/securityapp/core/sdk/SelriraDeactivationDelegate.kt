package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraDeactivationDelegate {
    /**
     * Status and the user array are both non-null.
     */
    fun onDeactivationFailed(status: StatusType)

    fun onUsersDeactivated(users: Array<UserIdInfo>)
}
