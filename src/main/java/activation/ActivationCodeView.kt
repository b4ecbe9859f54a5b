/*
 * Screen operations the presenter calls: scanning, permission request and its error and denial
 * dialogs.
 */
package activation

import app.mvp.BaseView

interface ActivationCodeView : BaseView {
    fun startScanner()
    fun showScanError(title: String, message: String, confirmButtonTitle: String)
    fun requestCameraPermission()
    fun showPermissionDenied(title: String, message: String, cancelButtonTitle: String, openSettingsButtonTitle: String)
}
