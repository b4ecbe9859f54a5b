/*
 * Calls the deactivation presenter makes: list refresh, progress, a confirmation dialog tied to a
 * user, and a failure notice.
 */
package app.deactivation

import app.mvp.BaseView
import at.dorrotra.securityapp.core.sdk.UserIdInfo

interface DeactivationView : BaseView {
    fun refreshUserList()
    fun showDeactivationFailed(message: String, confirmButtonTitle: String)
    fun showDeactivationConfirmation(user: UserIdInfo, title: String, message: String, confirmButtonTitle: String, cancelButtonTitle: String)
    fun showDeactivationProgress()
}
