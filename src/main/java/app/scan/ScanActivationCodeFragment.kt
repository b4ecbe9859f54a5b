/*
 * Hosts a QR-code camera scanner and passes its events to an ActivationCodePresenter, which drives
 * the screen back through the ActivationCodeView methods overridden here. Every resume asks the
 * presenter to check the camera permission, and permission results go straight back to it. Decoded
 * frames arrive in handleResult and are posted to the main looper before the presenter sees the
 * text. The camera is stopped on every pause, and it is configured and started only from
 * startScanner. Permission-denied and scan-error states are shown as bottom-sheet dialogs whose
 * buttons lead back into the presenter or to the system settings.
 */
package app.scan

import activation.ActivationCodePresenter
import activation.ActivationCodeView
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.logging.AppLogger
import app.mvp.BaseFragment
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanActivationCodeFragment : BaseFragment<ActivationCodePresenter, ActivationCodeView>(), ActivationCodeView,
  ZXingScannerView.ResultHandler {
    /**
     * Sent with the permission request, but onRequestPermissionsResult never compares against it,
     * so any permission result is forwarded.
     */
    private val cameraPermissionRequestCode = 123

    private val mScannerView: ZXingScannerView by bindFragmentView(R.id.scannerView)

    private fun onCancelClicked(view: View) {
        presenter?.onCancelClicked()
    }

    private fun onScanResult(rawResult: Result) {
        presenter?.onCodeScanned(rawResult.text)
    }

    private fun onOpenSettingsClicked(view: View) {
        // The presenter is told first, then the app-details settings page for this package opens
        // so the user can grant the camera; activity!! throws if the fragment is detached.
        presenter?.onViewReady()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.fromParts("package", activity!!.packageName, null)
        }
        activity!!.startActivity(intent)
    }

    private fun onRetryClicked(view: View) {
        presenter?.resetScanHandled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
      inflater.inflate(R.layout.fragment_scan_activation_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.setHomeActionContentDescription(R.string.accessibility_cancel_button)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the settings page re-evaluates the permission.
        presenter?.checkCameraPermission()
    }

    override fun onPause() {
        super.onPause()
        // The camera is released on each pause; onResume's permission check is the only path back
        // to scanning.
        mScannerView?.stopCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults reach the presenter; the request code and permission names are
        // dropped.
        presenter?.onPermissionResult(grantResults)
    }

    /**
     * A null result or null text is only logged. Non-null text is posted to the main looper, so
     * the presenter call happens on the main thread whatever thread delivered the result.
     */
    override fun handleResult(rawResult: Result?) {
        rawResult?.let { result ->
            if (result.text != null) {
                Handler(Looper.getMainLooper()).post {
                    onScanResult(result)
                }
            } else
                AppLogger.logger.error("ScanActivationCode: Found no result")
        } ?: AppLogger.logger.error("ScanActivationCode: Found no result")

        // Runs in every branch so the preview keeps delivering frames after each result.
        mScannerView?.resumeCameraPreview(this)
    }

    /**
     * Restricts decoding to QR codes, uses the back camera and an aspect tolerance of 0.5. The
     * result handler is set before startCamera so the first decoded frame already reaches
     * handleResult.
     */
    override fun startScanner() {
        mScannerView?.setAutoFocus(true)
        mScannerView?.setFormats(listOf(BarcodeFormat.QR_CODE))
        mScannerView?.setResultHandler(this)
        mScannerView?.setAspectTolerance(0.5f)
        mScannerView?.startCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
        mScannerView?.contentDescription = getStringFromResource(R.string.accessibility_scan_activation_code_camera_active_hint)
    }

    override fun requestCameraPermission() {
        requestPermissions(arrayOf(android.Manifest.permission.CAMERA), cameraPermissionRequestCode)
    }

    /**
     * Nothing is shown if the fragment has no activity; the first button cancels through the
     * presenter, the second opens the settings.
     */
    override fun showPermissionDenied(title: String, message: String, cancelButtonTitle: String, openSettingsButtonTitle: String) {
        activity?.let {
            MessageBottomSheetDialog(it, R.layout.bottom_sheet_base_container)
                    .run {
                        setTitle(title)
                        setMessage(message)
                        setContentView(R.layout.bottom_sheet_content_2_buttons)
                        setButton(R.id.bottomSheetBtn1, cancelButtonTitle, { view -> onCancelClicked(view) })
                        setButton(R.id.bottomSheetBtn2, openSettingsButtonTitle, { view -> onOpenSettingsClicked(view) })
                        show()
                    }
        }
    }

    /**
     * The confirm button hands control back to the presenter through onRetryClicked.
     */
    override fun showScanError(title: String, message: String, confirmButtonTitle: String) {
        activity?.let {
            MessageBottomSheetDialog.show(it, title, message, confirmButtonTitle) {
                onRetryClicked(it)
            }
        }
    }
}
