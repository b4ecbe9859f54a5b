/*
 * Starts a login for one user with the given PIN.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraLoginService {
    fun login(userId: UserIdInfo, pin: String)
}
