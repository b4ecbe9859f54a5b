/*
 * Holds the state the fingerprint settings screen renders and carries out the screen's actions
 * through the app-wide components. refreshState reads the device security manager and the app flow
 * presenter, then sets the four exposed fields, which the adapter reads, so it has to run before
 * the list is built. The other methods act on those components or call back into the view for a
 * confirmation dialog or the system settings. Dismissal detaches this presenter from the flow
 * presenter.
 */
package app.fingerprint

import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class FingerprintSettingsPresenter : SubscribingPresenter<FingerprintSettingsView>(),
    FlowStepPresenter {
    /**
     * All four fields keep their defaults (false or empty) until refreshState runs, and
     * refreshState is the only code that writes them.
     */
    var isBiometricActive: Boolean = false
        private set
    var rowTitle: String = ""
        private set

    var enrollmentHint: String = ""
        private set

    var isBiometricSupported: Boolean = false
        private set

    override val useCase: SelriraUseCase
        get() = SelriraUseCase.briteLinSettings

    /**
     * Each null component turns its step into a no-op; the stored failed-attempt counter is
     * cleared even when the PIN manager is missing.
     */
    fun disableBiometrics() {
        val pinManager = AppComponents.mainComponent.deviceSecurity

        pinManager?.lockPin()
        pinManager?.setActivated(false)
        AppComponents.mainComponent.preferences?.remove("FailedBiometricsAttemptCount")
    }

    fun showDeactivationConfirmation() {
        view?.showDeactivationDialog(
            getStringFromResource(R.string.easy_access_details_deactivation_confirmation_title),
            getStringFromResource(R.string.easy_access_details_deactivation_confirmation_message),
            getStringFromResource(R.string.easy_access_details_deactivation_confirmation_deactivate_button_title),
            getStringFromResource(R.string.easy_access_details_deactivation_confirmation_cancel_button_title)
        )
    }

    fun enableBiometrics() {
        AppComponents.mainComponent.appFlowPresenter?.showBriteLinTermsFromSettings()
    }

    fun refreshState() {
        val pm = AppComponents.mainComponent.deviceSecurity
        val flow = AppComponents.mainComponent.appFlowPresenter
        // Active only when the PIN manager has biometric hardware with PIN enabled and the flow exists but is
        // not activated. A missing manager or flow counts as inactive.
        isBiometricActive =
            (pm != null && pm.hasStrongBiometricHardware() && pm.isPinEnabled() && flow != null && !flow.hasMultipleUsers())

        this.isBiometricSupported = pm != null && pm.isSupported()

        this.rowTitle =
            getStringFromResource(R.string.easy_access_details_android_fingerprint_row_title)

        // An activated flow switches the footer hint. If the PIN manager also has biometric hardware, the row
        // title is replaced as well.
        if (flow != null && flow.hasMultipleUsers()) {
            if (pm != null && pm.hasStrongBiometricHardware()) {
                this.rowTitle =
                    getStringFromResource(R.string.easy_access_details_android_fingerprint_not_available_row_title)
            }
            this.enrollmentHint =
                getStringFromResource(R.string.easy_access_details_android_fingerprint_too_many_activated_users_hint)
        } else {
            this.enrollmentHint =
                getStringFromResource(R.string.easy_access_details_android_fingerprint_enrollment_hint)
        }

        // biometric hardware without PIN and flow not activated: the row leads to the device settings
        if (pm != null && pm.hasStrongBiometricHardware() && !pm.isPinEnabled() && flow != null && !flow.hasMultipleUsers()) {
            // Example: hardware present, PIN disabled and no multiple users gives inactive, the
            // enrollment hint and this device-settings title. This override never clashes with the
            // one above, because that branch requires multiple users.
            this.rowTitle =
                getStringFromResource(R.string.easy_access_details_biometrics_device_settings_button_title)
        }
    }

    fun requestEnrollment() {
        val flow = AppComponents.mainComponent.appFlowPresenter
        // With multiple users the tap does nothing, so the button row is inert in that state.
        if (flow != null && !flow.hasMultipleUsers()) {
            view?.openBiometricSettings()
        }
    }

    fun unregisterListener() {
        AppComponents.mainComponent.appFlowPresenter?.detachPresenter(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        unregisterListener()
    }
}
