/*
 * Requests deactivation of a single user identified by a UserIdInfo.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraDeactivationService {
    fun deactivateUser(userId: UserIdInfo)
}
