package app.activation.contract

import app.mvp.BaseView
import at.dorrotra.securityapp.core.sdk.MaintenanceInfoWarningMessage

/**
 * The host view that shows each flow presenter's screen, the fatal error dialog and the maintenance warning.
 */
interface FlowView : BaseView {
    fun showFatalErrorDialog()
    fun showPresenter(presenter: FlowStepPresenter, addingToStack: Boolean)
    fun pushPresenter(presenter: FlowStepPresenter)
    fun reinitializeSdk()
    fun showMaintenanceWarning(warningMessage: MaintenanceInfoWarningMessage, isCallWarning: Boolean)
}
