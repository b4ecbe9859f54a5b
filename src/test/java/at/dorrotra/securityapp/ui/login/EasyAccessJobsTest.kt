package at.dorrotra.securityapp.ui.login

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricPrompt
import app.routing.EncryptedPasswordStore
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.AppHost
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.activation.activateThroughUi
import at.dorrotra.securityapp.ui.activation.click
import at.dorrotra.securityapp.ui.activation.loginWithPin
import at.dorrotra.securityapp.ui.activation.row
import at.dorrotra.securityapp.ui.activation.settleUntil
import at.dorrotra.securityapp.ui.britelin.activation.BriteLinActivationActivity
import at.dorrotra.securityapp.ui.britelin.activation.BriteLinActivationTermsActivity
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.requestpush.RequestPushNotificationPermissionActivity
import at.dorrotra.securityapp.ui.settings.SettingsActivity
import at.dorrotra.securityapp.ui.settings.britelin.BriteLinSettingsActivity
import at.dorrotra.securityapp.ui.signing.SigningActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class EasyAccessJobsTest {
    private val user = "123456789"
    private val pin = "13579"

    @Before
    fun device() = DeviceKeyStore.install()

    @After
    fun noDevice() = DeviceKeyStore.remove()

    /**
     * A device with an enrolled fingerprint, with an activated user. Animations are off: the host gives
     * window focus only after the first frames, and the login's 500 ms fade-in would outlast the
     * 300 ms the login waits for focus before its automatic prompt.
     */
    private fun fingerprintDevice(): AppHost {
        val host = AppHost().start()
        Shadow.extract<ShadowBiometricManager>(host.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        shadowOf(host.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        Settings.Global.putFloat(host.app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        Settings.Global.putFloat(host.app.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 0f)
        return host.activateThroughUi(user, pin)
    }

    private fun AppHost.status() = top!!.findViewById<StatusView>(R.id.statusSv)
    private fun AppHost.str(id: Int) = app.getString(id)
    private fun AppHost.shows(vararg ids: Int) = visibleTexts().containsAll(ids.map { str(it) })
    private fun AppHost.expect(cls: Class<*>): AppHost { assertEquals(describe(), cls, top?.javaClass); return this }
    private fun AppHost.primary(): AppHost { status().actionButton.performClick(); return settle() }
    private fun AppHost.secondary(): AppHost { status().secondaryActionButton.performClick(); return settle() }
    private fun AppHost.encryptedPin() = app.getSharedPreferences("BriteLinHelper", 0).getString("ENCRYPTED_SID_LOGIN_SHARED_PREF_KEY", null)
    private fun easyAccessOn() = AppComponents.mainComponent.preferences!!.getBoolean("HasBriteLinActivated", false)

    /** The push prompt of the first pass: the permission is granted, so "turn on" goes on. */
    private fun AppHost.pastPushPrompt(): AppHost = apply { if (top is RequestPushNotificationPermissionActivity) primary() }

    /** The user closes every screen and opens the app again from the launcher. */
    private fun AppHost.reopen(): AppHost {
        repeat(6) { top?.onBackPressed(); settle() }
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return settleUntil { top is LoginActivity }
    }

    @Test
    fun fingerprintEnrolledAfterLoginLogsInAndFallsBackToPin() {
        val host = fingerprintDevice().loginWithPin(pin).settleUntil { top is BriteLinActivationActivity }
        assertTrue(host.describe(), host.shows(R.string.easy_access_activation_android_fingerprint_title,
            R.string.easy_access_activation_android_fingerprint_message, R.string.easy_access_activation_android_fingerprint_activate_button_title))
        host.primary().expect(BriteLinActivationTermsActivity::class.java)
        assertTrue(host.describe(), host.shows(R.string.easy_access_activation_android_terms_highlighted_message,
            R.string.easy_access_activation_android_terms_message, R.string.easy_access_activation_android_fingerprint_terms_accept_button_title))
        // Accept: the system's prompt; the finger is recognised and the PIN is stored encrypted
        host.primary()
        assertEquals(host.str(R.string.easy_access_activation_android_fingerprint_prompt_title), ShadowBiometricPrompt.getCurrentPrompt()?.title)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle().pastPushPrompt().expect(SigningActivity::class.java)
        assertTrue(easyAccessOn())
        // the 5-digit PIN is stored as one AES block
        assertEquals(16, android.util.Base64.decode(host.encryptedPin(), 0).size)
        // an encryption that is begun and never finished leaves the stored PIN readable
        EncryptedPasswordStore().createCipher(Cipher.ENCRYPT_MODE)

        // the next login offers the fingerprint right away and logs in with the decrypted PIN
        host.reopen()
        assertEquals(View.VISIBLE, host.top!!.findViewById<View>(R.id.briteLinLoginBtn).visibility)
        assertEquals(host.str(R.string.easy_access_login_android_fingerprint_prompt_title), ShadowBiometricPrompt.getCurrentPrompt()?.title)
        // the prompt times out: a failed attempt is counted, and the fingerprint button prompts again
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_TIMEOUT, "timeout")
        host.settle()
        assertEquals("1", AppComponents.mainComponent.preferences!!.getString("FailedBiometricsAttemptCount"))
        host.click(R.id.briteLinLoginBtn)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settleUntil { top is SigningActivity }.expect(SigningActivity::class.java)

        // three unrecognised fingers: the banner, easy access is off, the PIN logs in
        host.reopen()
        repeat(3) { ShadowBiometricPrompt.failCurrentSessionOnce(); host.settle() }
        assertTrue(host.describe(), host.shows(R.string.easy_access_login_android_fingerprint_too_many_failed_attempts_title,
            R.string.easy_access_login_android_fingerprint_too_many_failed_attempts_message))
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(easyAccessOn())
        assertNull(host.encryptedPin())
        // after the PIN login the fingerprint is offered again
        host.loginWithPin(pin).settleUntil { top is BriteLinActivationActivity }.expect(BriteLinActivationActivity::class.java)
    }

    private fun AppHost.toggle() = row(str(R.string.easy_access_details_android_fingerprint_row_title)).findViewById<SwitchCompat>(R.id.toggleSw)

    @Test
    fun easyAccessSettingsShowTurnOnAndOff() {
        val host = fingerprintDevice().loginWithPin(pin).settleUntil { top is BriteLinActivationActivity }
        host.secondary().pastPushPrompt().expect(SigningActivity::class.java).click(R.id.settingsBtn).expect(SettingsActivity::class.java)
        val rowTitle = host.str(R.string.settings_row_easy_access_android_fingerprint_title)
        assertEquals(host.str(R.string.settings_row_easy_access_deactivated_detail), host.row(rowTitle).findViewById<TextView>(R.id.detailTv).text.toString())
        host.row(rowTitle).performClick()
        host.settle().expect(BriteLinSettingsActivity::class.java)
        assertFalse(host.toggle().isChecked)

        // on: through the terms and the prompt, back to this screen
        host.toggle().performClick()
        host.settle().expect(BriteLinActivationTermsActivity::class.java).primary()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        host.settle().expect(BriteLinSettingsActivity::class.java)
        assertTrue(host.toggle().isChecked)
        assertTrue(easyAccessOn())

        // off: confirmed in the sheet
        host.toggle().performClick()
        host.settle()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(host.str(R.string.easy_access_details_deactivation_confirmation_message), sheet.findViewById<TextView>(R.id.bottomSheetMessageTv)?.text?.toString())
        sheet.findViewById<View>(R.id.bottomSheetBtn1).performClick()
        host.settle()
        assertFalse(host.toggle().isChecked)
        assertFalse(easyAccessOn())
        assertNull(host.encryptedPin())
    }
}
