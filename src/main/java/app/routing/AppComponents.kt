/*
 * Holds the app's shared collaborators in nullable, mutable slots that other code fills in. Each
 * slot starts as null and initialized starts as false; only this class can change initialized,
 * because its setter is private.
 */
package app.routing

import app.activation.contract.AppFlow
import at.dorrotra.securityapp.core.sdk.SelriraSDKService
import at.dorrotra.securityapp.core.sdk.MaintenanceInfo

open class AppComponents {
    var pushTokenProvider: PushTokenProvider? = null
    var appFlowPresenter: AppFlow? = null
    var permissionChecker: PermissionChecker? = null
    var deviceSecurity: PinSecurityManager? = null
    var selriraDelegate: SelriraDelegate? = null
    var maintenanceInfo: MaintenanceInfo? = null
    var initialized = false
        private set
    var preferences: PreferenceStore? = null
    var selriraSdkService: SelriraSDKService? = null
    var linkedAppRouter: LinkedAppRouter? = null
}
