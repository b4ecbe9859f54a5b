package app.activation.contract

import app.mvp.BaseView
import at.dorrotra.securityapp.core.sdk.MaintenanceInfoWarningMessage

/**
 * The host view that shows each flow presenter's screen, the loading state and dialogs.
 */
interface FlowView : BaseView {
    fun showLoading()
    fun showPresenter(presenter: FlowStepPresenter, addingToStack: Boolean)
    fun pushPresenter(presenter: FlowStepPresenter)
    fun dismissDialog()
    fun showMaintenanceWarning(warningMessage: MaintenanceInfoWarningMessage, isCallWarning: Boolean)
}
