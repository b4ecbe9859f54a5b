/*
 * Receives login outcomes and user lists; a failure reports remaining retries, a retry delay and a
 * status, while success carries the user, status and an optional one-time password.
 */
package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.StatusType

interface SelriraLoginDelegate {
    /**
     * The user is nullable only here, in the failure callback.
     */
    fun onLoginFailed(userId: UserIdInfo?, remainingRetryCount: Int, retryDelay: Int, status: StatusType)

    fun onLoginSucceeded(userId: UserIdInfo, status: StatusType, loginOtp: String?)

    fun shouldContinueLogin(): Boolean

    /**
     * Both user-list callbacks take a non-null invariant array.
     */
    fun onUserListReceived(users: Array<UserIdInfo>)

    fun onUserListUpdated(users: Array<UserIdInfo>)
}
