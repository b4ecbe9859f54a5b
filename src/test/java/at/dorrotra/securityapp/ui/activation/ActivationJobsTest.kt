package at.dorrotra.securityapp.ui.activation

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.scan.ScanActivationCodeFragment
import at.dorrotra.securityapp.AppHost
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.activation.qr.ScanActivationCodeActivity
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.login.LoginActivity
import at.dorrotra.securityapp.ui.welcome.WelcomeActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import core.SdkEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Lets the app's flow run until [done] holds (answers come from background threads). */
internal fun AppHost.settleUntil(done: AppHost.() -> Boolean): AppHost {
    val end = System.currentTimeMillis() + 20_000
    while (!settle().done() && System.currentTimeMillis() < end) Thread.sleep(50)
    return this
}

/** Clicks the view with [id] on the top screen and lets the app's flow run. */
internal fun AppHost.click(id: Int): AppHost {
    settleUntil { top?.findViewById<View>(id)?.isShown == true }
    top!!.findViewById<View>(id).performClick()
    return settle()
}

/** Types [text] into the wizard's field and presses Next. */
internal fun AppHost.enterAndNext(text: String): AppHost = type(text).click(R.id.actionBtn)

private fun AppHost.type(text: String): AppHost {
    top!!.findViewById<EditText>(R.id.textInputEt).setText(text)
    return settle()
}

/** From the wizard's product question: George, app-based method, "I have a code", then id, code, PIN twice; waits for the result screen. */
internal fun AppHost.runWizard(userId: String, code: String, pin: String): AppHost {
    click(R.id.choice1Btn).click(R.id.choice1Btn).click(R.id.choice1Btn)
    enterAndNext(userId).enterAndNext(code).enterAndNext(pin).enterAndNext(pin)
    return settleUntil { top?.findViewById<StatusView>(R.id.statusSv)?.isShown == true }
}

/**
 * Activates [userId] with [pin] through the UI, from the welcome screen (first user) or from the
 * login screen with one user (its change-or-activate button); the server side issues the code.
 * Ends on the login screen.
 */
internal fun AppHost.activateThroughUi(userId: String, pin: String): AppHost {
    val code = SdkEngine.issueActivationCode(userId, 600_000)
    when (top) {
        is WelcomeActivity -> click(R.id.startActivationBtn)
        is LoginActivity -> click(R.id.changeOrActivateBtn)
    }
    runWizard(userId, code, pin)
    top!!.findViewById<StatusView>(R.id.statusSv).actionButton.performClick()
    return settleUntil { top is LoginActivity }
}

/** The laid-out row whose title is [title] in the top screen's list; there must be exactly one. */
internal fun AppHost.row(title: String): View {
    val rv = top!!.findViewById<RecyclerView>(R.id.recyclerView)
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 20000)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
        .filter { it.findViewById<TextView>(R.id.titleTv)?.text?.toString() == title }.singleOrNull()
        ?: throw AssertionError("not one row $title in ${describe()}")
}

private fun AppHost.keypadKey(digit: Char) = app.resources.getIdentifier("keypad_btn_$digit", "id", app.packageName)

/** Presses [digits] on the top screen's on-screen keypad. */
internal fun AppHost.pressKeypad(digits: String): AppHost {
    digits.forEach { top!!.findViewById<View>(keypadKey(it)).performClick() }
    return this
}

/** Types [pin] on the login keypad and submits it. */
internal fun AppHost.loginWithPin(pin: String): AppHost {
    for (d in pin) click(keypadKey(d))
    return click(R.id.actionBtn)
}

@RunWith(RobolectricTestRunner::class)
class ActivationJobsTest {
    private fun AppHost.str(id: Int) = app.getString(id)
    private fun AppHost.hint() = top!!.findViewById<TextView>(R.id.hintTv).text.toString()
    private fun AppHost.nextEnabled() = top!!.findViewById<Button>(R.id.actionBtn).isEnabled
    private fun AppHost.resultMessage() = top!!.findViewById<StatusView>(R.id.statusSv).messageTextView.text.toString()
    private fun AppHost.retry() = apply { top!!.findViewById<StatusView>(R.id.statusSv).actionButton.performClick(); settle() }

    private fun dialogTexts(d: Dialog): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(d.window!!.decorView)
        return out
    }

    private fun qr(text: String): Result {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val px = IntArray(m.width * m.height) { if (m.get(it % m.width, it / m.width)) 0xFF000000.toInt() else -1 }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(m.width, m.height, px))))
    }

    @Test
    fun firstActivationFromWelcomeEndsOnLoginWithThatUser() {
        val host = AppHost().start().settleUntil { top is WelcomeActivity }
        host.activateThroughUi("123456789", "13579")
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
        assertTrue(host.describe(), host.visibleTexts().any { it.contains("6789") })
    }

    @Test
    fun activationFailuresShowTheirMessageAndCanBeCorrected() {
        val host = AppHost().start().settleUntil { top is WelcomeActivity }.activateThroughUi("111111111", "13579")
        val id = "987654321"
        val good = SdkEngine.issueActivationCode(id, 600_000)
        host.click(R.id.changeOrActivateBtn)
        // the PIN's rules and the confirmation, then a wrong code
        host.click(R.id.choice1Btn).click(R.id.choice1Btn).click(R.id.choice1Btn)
        host.enterAndNext(id).enterAndNext("1234 5678 9012 3456 7890")
        host.type("1234")
        assertEquals(host.str(R.string.pin_code_validation_invalid_series), host.hint())
        assertFalse(host.nextEnabled())
        host.type(id)
        assertEquals(host.str(R.string.pin_code_validation_invalid_user_id), host.hint())
        host.type("13579").click(R.id.actionBtn).type("24680")
        assertEquals(host.str(R.string.pin_code_validation_repeat_not_matching), host.hint())
        assertFalse(host.nextEnabled())
        host.enterAndNext("13579").settleUntil { top?.findViewById<StatusView>(R.id.statusSv)?.isShown == true }
        assertEquals(host.str(R.string.activation_failed_message_invalid_activation_code), host.resultMessage())
        // an expired code
        val expired = SdkEngine.issueActivationCode(id, -1000)
        host.retry().runWizard(id, expired, "13579")
        assertEquals(host.str(R.string.activation_failed_message_activation_code_expired), host.resultMessage())
        // an id that already exists
        host.retry().runWizard("111111111", SdkEngine.issueActivationCode("111111111", 600_000), "13579")
        assertEquals(host.str(R.string.activation_failed_message_user_id_already_exists), host.resultMessage())
        // corrected: the issued code goes through
        host.retry().runWizard(id, good, "13579").retry().settleUntil { top is LoginActivity }
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }

    @Test
    fun scannedQrCodeFillsTheCodeField() {
        val host = AppHost().start().settleUntil { top is WelcomeActivity }
        val code = SdkEngine.issueActivationCode("123456789", 600_000)
        host.click(R.id.startActivationBtn).click(R.id.choice1Btn).click(R.id.choice1Btn).click(R.id.choice1Btn)
        host.enterAndNext("123456789")
        // denied camera: the code's sheet, whose OK returns to the code step
        host.click(R.id.scanCodeBtn).settleUntil { top is ScanActivationCodeActivity }
        val request = shadowOf(host.top!!).lastRequestedPermission
        host.top!!.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        host.settle()
        val denied = ShadowDialog.getLatestDialog()
        assertTrue(dialogTexts(denied).contains(host.str(R.string.scan_activation_code_camera_access_required_message)))
        denied.findViewById<View>(R.id.bottomSheetBtn1).performClick()
        host.settleUntil { top is ActivationActivity }
        // granted camera: a bad QR shows the scan error, a good one fills the field
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        host.click(R.id.scanCodeBtn).settleUntil { top is ScanActivationCodeActivity }
        val scanner = (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ScanActivationCodeFragment>().first()
        scanner.handleResult(qr("HELLO"))
        host.settle()
        val error = ShadowDialog.getLatestDialog()
        assertTrue(dialogTexts(error).contains(host.str(R.string.scan_activation_code_scan_error_message)))
        error.findViewById<View>(R.id.bottomSheetBtn1).performClick()
        scanner.handleResult(qr(code))
        host.settleUntil { top is ActivationActivity }
        assertEquals(code, host.top!!.findViewById<EditText>(R.id.textInputEt).text.toString())
        assertTrue(host.nextEnabled())
    }

    @Test
    fun additionalUserFromLogin() {
        val host = AppHost().start().settleUntil { top is WelcomeActivity }
        host.activateThroughUi("111111111", "13579").activateThroughUi("222222222", "24680")
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
        assertEquals(host.str(R.string.login_action_change_user_or_activate_new_user),
            host.top!!.findViewById<Button>(R.id.changeOrActivateBtn).text.toString())
    }

    @Test
    fun blockedPinIsReactivatedWithNewCodeAndPin() {
        val host = AppHost().start().settleUntil { top is WelcomeActivity }.activateThroughUi("123456789", "13579")
        repeat(3) { host.loginWithPin("24680") }
        host.settleUntil { top?.findViewById<StatusView>(R.id.statusSv)?.isShown == true }
        assertEquals(host.str(R.string.login_failed_message_user_locked), host.resultMessage())
        host.retry().settleUntil { top is ActivationActivity }
        val code = SdkEngine.issueActivationCode("123456789", 600_000)
        host.click(R.id.choice1Btn).click(R.id.choice1Btn).click(R.id.choice1Btn)
        assertEquals("123456789", host.top!!.findViewById<EditText>(R.id.textInputEt).text.toString())
        host.click(R.id.actionBtn).enterAndNext(code).enterAndNext("97531").enterAndNext("97531")
        host.settleUntil { top?.findViewById<StatusView>(R.id.statusSv)?.isShown == true }.retry().settleUntil { top is LoginActivity }
        host.loginWithPin("97531").settleUntil { top !is LoginActivity }
        assertFalse(host.top is LoginActivity)
    }
}
