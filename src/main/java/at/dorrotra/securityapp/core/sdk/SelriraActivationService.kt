/*
 * Starts activation or reactivation of a user from an activation code and PIN.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraActivationService {
     fun activateUser(userId: UserIdInfo, activationCode: String, pin: String)

     fun reactivateUser(userId: UserIdInfo, activationCode: String, pin: String)
}
