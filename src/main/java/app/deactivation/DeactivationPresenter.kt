/*
 * Runs the user-change step: a UserIdState keeps the user list and selection, user actions go to
 * the app flow presenter or SDK service from AppComponents, and SDK results come back through the
 * deactivation delegate callbacks. A deactivation goes confirmDeactivation, then deactivateUser
 * showing progress, then onUsersDeactivated or onDeactivationFailed updating the view.
 */
package app.deactivation

import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.SelriraDeactivationDelegate
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import com.selrira.wrapper.events.StatusType

class DeactivationPresenter(userIds: Array<UserIdInfo>, currentUserId: UserIdInfo) :
    SubscribingPresenter<DeactivationView>(),
    FlowStepPresenter,
    SelriraDeactivationDelegate {
    /**
     * The callbacks below change this state in place, so the view reads the new list after
     * refreshUserList.
     */
    val userIdState = UserIdState(userIds, currentUserId)

    override val useCase: SelriraUseCase
        get() = SelriraUseCase.changeUser

    fun onAddUserClicked() {
        AppComponents.mainComponent.appFlowPresenter?.activateAdditionalUser()
    }

    fun deactivateUser(userId: UserIdInfo) {
        // Progress is shown even when the SDK service is null, in which case no request is sent.
        view?.showDeactivationProgress()
        AppComponents.mainComponent.selriraSdkService?.deactivateUser(userId)
    }

    fun confirmDeactivation(userId: UserIdInfo) {
        view?.showDeactivationConfirmation(
            user = userId,
            title = getStringFromResource(R.string.deactivate_user_confirmation_title),
            message = getStringFromResource(R.string.deactivate_user_confirmation_message),
            confirmButtonTitle = getStringFromResource(R.string.deactivate_user_confirmation_confirm_button_title),
            cancelButtonTitle = getStringFromResource(R.string.deactivate_user_confirmation_cancel_button_title)
        )
    }

    fun selectUser(userId: UserIdInfo) {
        // The local selection changes even when the flow presenter is null.
        userIdState.currentUserId = userId
        AppComponents.mainComponent.appFlowPresenter?.onUserSelected(userId)
    }

    fun unregisterDeactivationDelegate() {
        AppComponents.mainComponent.appFlowPresenter?.detachPresenter(this)
    }

    override fun onUsersDeactivated(users: Array<UserIdInfo>) {
        // The SDK's array replaces the whole list.
        userIdState.userIds = users
        view?.refreshUserList()
    }

    override fun onDeactivationFailed(status: StatusType) {
        // The status is dropped, so every failure shows the same message.
        view?.showDeactivationFailed(getStringFromResource(R.string.deactivate_user_failed_message), getStringFromResource(R.string.deactivate_user_failed_confirm_button_title))
    }
}
