package at.dorrotra.securityapp.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppLogger
import app.resources2.sha256Hex
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.AppHost
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.activation.ActivationActivity
import at.dorrotra.securityapp.ui.britelin.activation.BriteLinActivationActivity
import at.dorrotra.securityapp.ui.activation.activateThroughUi
import at.dorrotra.securityapp.ui.activation.pressKeypad
import at.dorrotra.securityapp.ui.activation.row
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.information.InformationActivity
import at.dorrotra.securityapp.ui.log.LogActivity
import at.dorrotra.securityapp.ui.log.LogDetailsActivity
import at.dorrotra.securityapp.ui.login.LoginActivity
import at.dorrotra.securityapp.ui.settings.defaultuser_change.ChangeDefaultUserActivity
import at.dorrotra.securityapp.ui.settings.devicename_change.ChangeDeviceNameActivity
import at.dorrotra.securityapp.ui.settings.devicename_change.NotificationSettingsActivity
import at.dorrotra.securityapp.ui.settings.pin_change.ChangePinActivity
import at.dorrotra.securityapp.ui.signing.SigningActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val user = "123456789"
    private val pin = "13579"

    private fun AppHost.click(id: Int): AppHost { top!!.findViewById<View>(id).performClick(); return settle() }
    private fun AppHost.back(): AppHost { top!!.onBackPressed(); return settle() }

    /** Back (a first one may only hide the keypad) leaves the PIN change. */
    private fun AppHost.leavePin(): AppHost { back(); if (top is ChangePinActivity) back(); return this }

    /** Clears the field and types [digits] on the on-screen keypad of the top screen. */
    private fun AppHost.keypad(digits: String): AppHost {
        val field = top!!.findViewById<EditText>(R.id.textInputEt)
        repeat(field.text.length) { top!!.findViewById<View>(R.id.keypad_btn_delete).performClick() }
        return pressKeypad(digits).settle()
    }

    private fun AppHost.login(pin: String): AppHost {
        keypad(pin).click(R.id.actionBtn)
        // after the first login: the easy-access offer ("not now"), the push prompt ("later", then "continue")
        repeat(3) {
            val status = top?.takeIf { it !is SigningActivity && it !is LoginActivity }?.findViewById<StatusView>(R.id.statusSv)
            if (status != null) {
                (if (top is BriteLinActivationActivity) status.secondaryActionButton else status.actionButton).performClick()
                settle()
            }
        }
        return this
    }

    /** Activates [others] and then [user], logs in and opens Settings from the signing screen. */
    private fun settings(vararg others: String): AppHost {
        val host = AppHost().start()
        shadowOf(host.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        others.forEach { host.activateThroughUi(it, pin) }
        host.activateThroughUi(user, pin).login(pin)
        assertEquals(host.describe(), SigningActivity::class.java, host.top!!.javaClass)
        return host.click(R.id.settingsBtn)
    }

    private fun AppHost.tapRow(title: Int): AppHost { row(app.getString(title)).performClick(); return settle() }

    private fun AppHost.menu(): RoboMenu {
        val menu = RoboMenu(top!!)
        top!!.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        top!!.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        return menu
    }

    private fun AppHost.select(id: Int): AppHost { top!!.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(id)); return settle() }

    private fun AppHost.expect(cls: Class<out Activity>): AppHost { assertEquals(describe(), cls, top!!.javaClass); return this }

    @Test
    fun settingsRowsOpenWhatTheyName() {
        val host = settings().expect(SettingsActivity::class.java)
        host.tapRow(R.string.settings_row_change_pin_title).expect(ChangePinActivity::class.java).leavePin()
        host.expect(SettingsActivity::class.java)
        host.tapRow(R.string.settings_row_notifications_title).expect(NotificationSettingsActivity::class.java).back()
        host.tapRow(R.string.settings_row_device_name_title).expect(ChangeDeviceNameActivity::class.java).back()
        host.tapRow(R.string.settings_row_information_title).expect(InformationActivity::class.java).back()
        host.expect(SettingsActivity::class.java)

        host.tapRow(R.string.settings_row_display_appearance_title)
        val sheet = ShadowDialog.getLatestDialog()
        assertNotNull(sheet.findViewById<Button>(R.id.displayAppearanceDarkBtn))
        sheet.dismiss(); host.settle()
        shadowOf(host.app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true)
        host.tapRow(R.string.settings_row_helpdesk_title)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bottomSheetBtn1).performClick()
        val dial = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)

        // two-step confirmation: a switch stored for this user
        host.row(host.app.getString(R.string.settings_row_two_step_confirmation_title)).findViewById<SwitchCompat>(R.id.toggleSw).performClick()
        host.settle()
        val flow = AppComponents.mainComponent.appFlowPresenter!!
        assertTrue(AppComponents.mainComponent.preferences!!.getUserFlag(flow.currentUserIdHash(), false))

        host.tapRow(R.string.settings_row_activate_additional_user_title).expect(ActivationActivity::class.java)
    }

    @Test
    fun changePinThenLoginNeedsNewPin() {
        val host = settings().tapRow(R.string.settings_row_change_pin_title).expect(ChangePinActivity::class.java)
        host.keypad(pin).click(R.id.actionBtn)
        host.keypad("24680").click(R.id.actionBtn)
        host.keypad("24680").click(R.id.actionBtn)
        host.top!!.findViewById<StatusView>(R.id.statusSv).actionButton.performClick(); host.settle()
        host.expect(SettingsActivity::class.java)
        while (host.top != null) host.back()
        // the user opens the app again from the launcher
        host.app.startActivity(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle().expect(LoginActivity::class.java)
        host.login(pin)
        host.expect(LoginActivity::class.java)
        host.login("24680").expect(SigningActivity::class.java)
    }

    @Test
    fun deviceNameLoadsAndSaves() {
        val host = settings().tapRow(R.string.settings_row_device_name_title).expect(ChangeDeviceNameActivity::class.java)
        val field = host.top!!.findViewById<EditText>(R.id.deviceNameEt)
        assertEquals(android.os.Build.MODEL, field.text.toString())
        field.setText("  My phone  "); host.settle()
        host.select(R.id.save).expect(SettingsActivity::class.java)
        host.tapRow(R.string.settings_row_device_name_title)
        assertEquals("My phone", host.top!!.findViewById<EditText>(R.id.deviceNameEt).text.toString())
    }

    @Test
    fun pinChangeAndDeviceNameRules() {
        val host = settings().tapRow(R.string.settings_row_change_pin_title)
        val hint = { host.top!!.findViewById<TextView>(R.id.inputHintTv).text.toString() }
        val action = { host.top!!.findViewById<Button>(R.id.actionBtn) }
        host.keypad(pin).click(R.id.actionBtn)
        for (bad in listOf("1111", "1234", "9012", "4321")) {
            host.keypad(bad)
            assertEquals(bad, host.app.getString(R.string.pin_code_validation_invalid_series), hint())
            assertFalse(action().isEnabled)
        }
        host.keypad("12")
        assertEquals(host.app.getString(R.string.pin_code_validation_empty_or_too_short), hint())
        host.keypad(user)
        assertEquals(host.app.getString(R.string.pin_code_validation_invalid_user_id), hint())
        host.keypad("0987")
        assertTrue(action().isEnabled)
        host.click(R.id.actionBtn).keypad("0986")
        assertEquals(host.app.getString(R.string.pin_code_validation_repeat_not_matching), hint())
        assertFalse(action().isEnabled)
        // Back leaves the flow, also after a rotation
        host.recreate().leavePin().expect(SettingsActivity::class.java)

        // a wrong old PIN
        host.tapRow(R.string.settings_row_change_pin_title)
        host.keypad("99999").click(R.id.actionBtn).keypad("24680").click(R.id.actionBtn).keypad("24680").click(R.id.actionBtn)
        assertTrue(host.describe(), host.visibleTexts().contains(host.app.getString(R.string.pin_change_failed_title)))
        host.top!!.findViewById<StatusView>(R.id.statusSv).actionButton.performClick(); host.settle()
        host.expect(SettingsActivity::class.java)

        // Device name: Save for 3..32 characters after trimming
        host.tapRow(R.string.settings_row_device_name_title)
        val field = host.top!!.findViewById<EditText>(R.id.deviceNameEt)
        for ((text, ok) in listOf(" ab " to false, " abc " to true, "x".repeat(32) to true, "x".repeat(33) to false)) {
            field.setText(text); host.settle()
            assertEquals(text, ok, host.menu().findItem(R.id.save).isEnabled)
        }
    }

    @Test
    fun logViewerListsShowsSendsAndClears() {
        // a fresh process: FileProvider keeps its roots (of an earlier test's data dir) in a static cache
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val host = AppHost().start()
        AppLogger.logger.info("first line\nsecond line")
        host.app.startActivity(Intent(Intent.ACTION_MAIN).setClassName(host.app, LogActivity::class.java.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle().expect(LogActivity::class.java)
        val rv = host.top!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(rv.adapter!!.itemCount > 0)
        assertTrue(host.visibleTexts().any { it.contains("second line") })
        rv.getChildAt(0).performClick(); host.settle()
        host.expect(LogDetailsActivity::class.java).back()

        host.top!!.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, host.menu().findItem(R.id.send))
        val chooser = shadowOf(host.app).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("at.dorrotra.securityapp.fileprovider", uri.authority)
        assertTrue(host.app.contentResolver.openInputStream(uri)!!.reader().readText().contains("second line"))

        host.select(R.id.delete)
        assertEquals(0, rv.adapter!!.itemCount)
        assertTrue(AppLogger.readLogEntries().isEmpty())
    }

    @Test
    fun notificationSettingsShowPermissionState() {
        val host = settings().tapRow(R.string.settings_row_notifications_title).expect(NotificationSettingsActivity::class.java)
        assertTrue(host.describe(), host.visibleTexts().contains(host.app.getString(R.string.settings_notifications_activated_title)))
        // the device's settings app
        val settingsApp = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.android.settings"; name = "Notifications" } }
        shadowOf(host.app.packageManager).addResolveInfoForIntent(Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS), settingsApp)
        host.top!!.findViewById<StatusView>(R.id.statusSv).actionButton.performClick()
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(host.app).nextStartedActivity.action)
    }

    @Test
    fun mainUserChosenInSettingsIsPreselectedAtLogin() {
        val host = settings("111111111").tapRow(R.string.settings_row_set_main_user_title).expect(ChangeDefaultUserActivity::class.java)
        host.row(host.app.getString(R.string.change_main_user_entry, "1111")).performClick(); host.settle()
        // the key the login reads (LoginJobsTest: the last activated user is preselected through it)
        assertEquals("111111111".sha256Hex(), AppComponents.mainComponent.preferences!!.getString("defaultloginuseridhash"))
        while (host.top != null) host.back()
        host.app.startActivity(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle().expect(LoginActivity::class.java)
        assertEquals(host.app.getString(R.string.login_pin_input_hint, "*****1111"), host.top!!.findViewById<TextView>(R.id.hintTv).text.toString())
    }

    @Test
    fun informationRowsOpenWebPages() {
        val host = settings()
        // the settings footer shows the app's version name and code
        host.row(host.app.getString(R.string.settings_row_information_title))
        assertTrue(host.describe(), host.app.getString(R.string.settings_footer_copyright_version, "3.0.1", "1151") in host.visibleTexts())
        host.tapRow(R.string.settings_row_information_title).expect(InformationActivity::class.java)
        host.tapRow(R.string.information_row_imprint).expect(at.dorrotra.securityapp.ui.components.WebViewActivity::class.java)
    }
}
