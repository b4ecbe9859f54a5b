package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraLoginDelegate {
    fun onPinRetryRequired(userId: UserIdInfo?, remainingRetryCount: Int, retryDelay: Int, status: StatusType?)

    fun onLoginFailed(userId: UserIdInfo?, status: StatusType?, loginOtp: String?)

    fun shouldContinueLogin(): Boolean

    /**
     * Array<out> makes the received list read-only for implementers, whereas onUserListUpdated
     * takes an invariant array.
     */
    fun onUserListReceived(users: Array<out UserIdInfo>?)

    fun onUserListUpdated(users: Array<UserIdInfo>?)
}
