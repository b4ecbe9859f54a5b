/*
 * Drives the activation-code scanning screen by checking camera permission, asking the view to
 * request it at most once, starting the scanner when granted and showing a denial dialog
 * otherwise. Each scan result is handled at most once until resetScanHandled is called. A valid
 * code goes to the app flow presenter; anything else shows a scan error dialog. Cancelling and
 * dismissing both end the step through finishActivationCode. The scanHandled and
 * permissionRequested flags are the only state and last as long as the presenter.
 */
package activation

import android.content.pm.PackageManager
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import app.resources2.removeSpaces
import app.resources2.validateActivationCode
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.PermissionState
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import at.dorrotra.securityapp.utilextensions.ActivationCodeValidationResult

class ActivationCodePresenter : SubscribingPresenter<ActivationCodeView>(), FlowStepPresenter {

    override val useCase: SelriraUseCase
        get() = SelriraUseCase.scanActivationCode
    /**
     * Set by the first scan result, valid or not, so later scanner callbacks are ignored until
     * resetScanHandled clears it.
     */
    private var scanHandled = false

    /**
     * Makes the system permission request happen at most once per presenter.
     */
    private var permissionRequested = false

    /**
     * Does nothing if the app flow presenter is null.
     */
    fun onCancelClicked() {
        AppComponents.mainComponent.appFlowPresenter?.finishActivationCode()
    }

    fun onViewReady() {
    }

    fun resetScanHandled() {
        scanHandled = false
    }

    fun onPermissionResult(grantResults: IntArray) {
        // An empty result array counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            view?.startScanner()
        } else {
            view?.showPermissionDenied(
                    getStringFromResource(R.string.scan_activation_code_camera_access_required_title),
                    getStringFromResource(R.string.scan_activation_code_camera_access_required_message),
                    getStringFromResource(R.string.scan_activation_code_camera_access_required_ok_button_title),
                    getStringFromResource(R.string.scan_activation_code_camera_access_required_go_to_settings_button_title))
        }
    }

    /**
     * Example: an invalid first scan sets the flag and shows the error dialog, and a second scan
     * before resetScanHandled is dropped.
     */
    fun onCodeScanned(data: String) {
        if (!scanHandled) {
            // A null result here counts as invalid even when validation passes.
            val code = removeSpaces(data)
            if (validateActivationCode(data) == ActivationCodeValidationResult.Valid && code != null) {
                // The flag is set before handing off, so a repeated callback during navigation is
                // ignored.
                scanHandled = true
                AppComponents.mainComponent.appFlowPresenter?.proceedWithActivationCode(code)
            } else {
                // Also set on failure, so the error dialog appears once until reset.
                scanHandled = true
                view?.showScanError(
                        getStringFromResource(R.string.scan_activation_code_scan_error_title),
                        getStringFromResource(R.string.scan_activation_code_scan_error_message),
                        getStringFromResource(R.string.scan_activation_code_scan_error_ok_button_title)
                )
            }
        }


    }

    /**
     * A null permission checker or an unlisted state falls into the empty else branch and does
     * nothing.
     */
    fun checkCameraPermission() {
        val deviceState = AppComponents.mainComponent.permissionChecker

        when (deviceState?.getPermissionState()) {
            PermissionState.NeedsRequest -> {
                // After one request, a second NeedsRequest shows the dialog instead of asking
                // again, which keeps the prompt from looping.
                if (permissionRequested) {
                    view?.showPermissionDenied(
                            getStringFromResource(R.string.scan_activation_code_camera_access_required_title),
                            getStringFromResource(R.string.scan_activation_code_camera_access_required_message),
                            getStringFromResource(R.string.scan_activation_code_camera_access_required_ok_button_title),
                            getStringFromResource(R.string.scan_activation_code_camera_access_required_go_to_settings_button_title))
                } else {
                    permissionRequested = true
                    view?.requestCameraPermission()
                }
            }
            PermissionState.Denied -> {
                view?.showPermissionDenied(
                        getStringFromResource(R.string.scan_activation_code_camera_access_required_title),
                        getStringFromResource(R.string.scan_activation_code_camera_access_required_message),
                        getStringFromResource(R.string.scan_activation_code_camera_access_required_ok_button_title),
                        getStringFromResource(R.string.scan_activation_code_camera_access_required_go_to_settings_button_title))
            }
            PermissionState.Granted -> {
                view?.startScanner()
            }
            else -> {
            }
        }
    }

    override fun onDismiss() {
        // The superclass handling runs first, then the step ends as with cancel.
        super.onDismiss()

        AppComponents.mainComponent.appFlowPresenter?.finishActivationCode()
    }

}
