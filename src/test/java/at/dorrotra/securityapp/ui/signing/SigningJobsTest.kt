package at.dorrotra.securityapp.ui.signing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.signing.DataRow
import app.signing.SigningViewModel
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.AppHost
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.FirebaseMessagingService
import at.dorrotra.securityapp.core.sdk.NativeSelriraSDKService
import at.dorrotra.securityapp.core.sdk.SignableData
import at.dorrotra.securityapp.core.sdk.findActivationCodeValue
import at.dorrotra.securityapp.ui.activation.activateThroughUi
import at.dorrotra.securityapp.ui.activation.pressKeypad
import at.dorrotra.securityapp.ui.activation.row
import at.dorrotra.securityapp.ui.login.LoginActivity
import at.dorrotra.securityapp.ui.settings.SettingsActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.selrira.wrapper.events.StatusType
import core.SdkEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SigningJobsTest {
    private val user = "123456789"
    private val pin = "13579"

    private fun AppHost.await(what: String, cond: AppHost.() -> Boolean): AppHost {
        repeat(60) { if (cond()) return this; settle() }
        throw AssertionError("waited for $what\n" + describe())
    }

    private fun AppHost.click(id: Int): AppHost { top!!.findViewById<android.view.View>(id).performClick(); return settle() }

    private fun AppHost.sheetClick(id: Int): AppHost { ShadowDialog.getLatestDialog().findViewById<android.view.View>(id).performClick(); return settle() }

    private fun AppHost.shows(text: Int) = visibleTexts().contains(app.getString(text))

    /** Types the PIN on the login screen's keypad and submits it. */
    private fun AppHost.login(): AppHost {
        await("login screen") { top is LoginActivity }
        pressKeypad(pin).settle()
        click(R.id.actionBtn)
        val skip = app.getString(R.string.easy_access_activation_android_fingerprint_skip_button_title)
        val next = app.getString(R.string.push_notification_permission_request_not_activated_continue_button_title)
        val later = app.getString(R.string.push_notification_permission_request_delay_permission_request_button_title)
        return await("signing screen") { top is SigningActivity || ((clickText(skip) || clickText(later) || clickText(next)) && false) }
    }

    /** Clicks the visible button showing [text], if there is one. */
    private fun AppHost.clickText(text: String): Boolean {
        fun find(v: android.view.View): android.view.View? = when {
            !v.isShown -> null
            v is android.widget.Button && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val button = top?.window?.decorView?.let { find(it) } ?: return false
        button.performClick()
        return true
    }

    private fun activatedUser(): AppHost = AppHost().start().activateThroughUi(user, pin)

    private fun transaction(extra: String = "") = """{"authorizationHeader_en":"Transfer","authorizationHeader_de":"Überweisung",
        "authorizationData_en":[[{"key":"Recipient","valueText":"Max Muster"}],[{"key":"Date","valueDate":"2026-12-24","isDetail":true}]],
        "dataSummary_en":[{"key":"Amount","valueAmount":{"currency":"EUR","precision":2,"value":123456}}],
        "authorizationFooter1_en":"Footer one","authorizationFooter2_en":"Footer two",
        "authorizationHeaderImage":"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==" $extra}"""

    private fun AppHost.showsTransaction() = await("transaction") { visibleTexts().contains("Transfer") }

    /** A push announcing a request for [user], as Firebase hands it to the app. */
    private fun push() = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("x").addData("message", "New request").addData("sound", "true").addData("KS.userLoginId", user).build())

    @Test
    fun pushInBackgroundPostsNotificationAndTokenReachesServerAfterLogin() {
        val host = activatedUser().await("login") { top is LoginActivity }
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onNewToken("tok-1")
        host.login()
        assertEquals("GCM:tok-1", SdkEngine.registeredPushToken())

        host.background()
        push()
        host.settle()
        val posted = shadowOf(host.app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        assertEquals("sid_notification_channel_1", posted.single().channelId)
    }

    @Test
    fun confirmEndsOnSuccess() {
        val host = activatedUser()
        val id = SdkEngine.createTransaction(user, transaction(), 120_000)
        host.login().showsTransaction()
        assertTrue(host.describe(), host.visibleTexts().containsAll(listOf("Max Muster", "Recipient")))
        assertTrue(host.top!!.findViewById<android.widget.TextView>(R.id.signableExpirationCountdownTv).text.matches(Regex("[0-3]:\\d\\d|0?[0-3]:\\d\\d")))
        host.click(R.id.confirmBtn)
        host.await("success") { shows(R.string.signing_success_title) }
        assertEquals(SdkEngine.TransactionState.CONFIRMED, SdkEngine.transactionState(id))

        // a push in the foreground on the result resumes signing: the PIN again, then the next request
        push()
        host.await("login") { top is LoginActivity }
        assertEquals(host.app.getString(R.string.login_pin_input_hint, "*****6789"), host.top!!.findViewById<TextView>(R.id.hintTv).text.toString())
        SdkEngine.createTransaction(user, transaction(), 120_000)
        host.login().showsTransaction()
    }

    @Test
    fun rejectExpireAndFailureEndOnTheirScreens() {
        val host = activatedUser()
        val rejected = SdkEngine.createTransaction(user, transaction(), 120_000)
        host.login().showsTransaction()
        host.click(R.id.cancelBtn).sheetClick(R.id.cancelSigningPositiveBtn)
        host.await("rejected") { shows(R.string.signing_user_cancelled_title) }
        assertEquals(SdkEngine.TransactionState.REJECTED, SdkEngine.transactionState(rejected))

        val expiring = SdkEngine.createTransaction(user, transaction(), 1_500)
        host.showsTransaction().await("expired") { shows(R.string.signing_cancelled_title) }
        assertEquals(SdkEngine.TransactionState.TIMED_OUT, SdkEngine.transactionState(expiring))

        SdkEngine.createTransaction(user, transaction(), 120_000)
        host.showsTransaction()
        (AppComponents.mainComponent.selriraSdkService as NativeSelriraSDKService).notifySigningStatus(StatusType.FAILED)
        host.await("failed") { shows(R.string.signing_failed_title) }
    }

    @Test
    fun activationCodeTransactionEndsOnQrOfTheCode() {
        val host = activatedUser()
        val code = "12345678901234567890"
        SdkEngine.createTransaction(user, transaction(""","dataSummary_de":[{"key":"Code","valueText":"$code","isActivationCode":true}]"""), 120_000)
        host.login().showsTransaction()
        assertFalse(host.visibleTexts().contains(code))
        host.click(R.id.confirmBtn).await("qr") { shows(R.string.signing_success_device_activation_title) }
        val bitmap = (host.top!!.findViewById<ImageView>(R.id.qrCodeIv).drawable as BitmapDrawable).bitmap
        // black on transparent, over the image view's white background
        val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            .map { if (it ushr 24 == 0) -1 else it }.toIntArray()
        val luminance = RGBLuminanceSource(bitmap.width, bitmap.height, px)
        assertEquals(code, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(luminance))).text)
    }

    @Test
    fun signedTransactionRoutesBackToPartnerApp() {
        val partner = ComponentName("at.dorrotra.george", "at.dorrotra.george.MainActivity")
        val pm = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().packageManager)
        pm.addActivityIfNotPresent(partner)
        pm.addIntentFilterForActivity(partner, IntentFilter("at.dorrotra.george.finish_sidentity_sign").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val host = activatedUser()
        SdkEngine.createTransaction(user, transaction(""","openUrlAndroid":"at.dorrotra.george""""), 120_000)
        host.login().showsTransaction()
        host.click(R.id.confirmBtn).await("success") { shows(R.string.signing_success_title) }
        host.top!!.findViewById<at.dorrotra.securityapp.ui.components.StatusView>(R.id.finishView).actionButton.performClick()
        val routed = shadowOf(host.app).nextStartedActivity
        assertEquals("at.dorrotra.george.finish_sidentity_sign", routed.action)
        assertEquals("DONE", routed.getStringExtra("state"))
        assertEquals("sign", routed.getStringExtra("action"))
    }

    @Test
    fun twoStepConfirmationSwitchedOnInSettingsAsksBeforeSigning() {
        val host = activatedUser().login()
        host.click(R.id.settingsBtn).await("settings") { top is SettingsActivity }
        host.row(host.app.getString(R.string.settings_row_two_step_confirmation_title)).findViewById<View>(R.id.toggleSw).performClick()
        host.settle().top!!.onBackPressed()
        host.await("signing screen") { top is SigningActivity }

        val id = SdkEngine.createTransaction(user, transaction(), 120_000)
        host.showsTransaction().click(R.id.confirmBtn)
        val sheet = ShadowDialog.getLatestDialog()
        fun text(id: Int) = sheet.findViewById<TextView>(id).text.toString()
        assertEquals(listOf(R.string.signing_two_step_confirmation_title, R.string.signing_two_step_confirmation_message,
            R.string.signing_two_step_confirmation_confirm_action_button_title, R.string.signing_two_step_confirmation_cancel_action_button_title).map { host.app.getString(it) },
            listOf(R.id.bottomSheetTitleTv, R.id.bottomSheetMessageTv, R.id.bottomSheetBtn1, R.id.bottomSheetBtn2).map { text(it) })
        assertEquals(SdkEngine.TransactionState.PENDING, SdkEngine.transactionState(id))
        sheet.findViewById<View>(R.id.bottomSheetBtn1).performClick()
        (host.top as FragmentActivity).supportFragmentManager.executePendingTransactions()
        assertTrue((host.top as FragmentActivity).supportFragmentManager.findFragmentByTag("modalProgressDialog") != null)
        host.await("success") { shows(R.string.signing_success_title) }
        assertEquals(SdkEngine.TransactionState.CONFIRMED, SdkEngine.transactionState(id))
    }

    @Test
    fun dataFormattingRules() {
        val json = """{"authorizationHeader_en":"Transfer","authorizationHeader_de":"Überweisung",
            "authorizationData_en":[[{"key":"When","valueDate":"2026-12-24T10:30:00+0100"},{"key":"Day","valueDate":"2026-12-24"},
              {"key":"Code","valueText":"999","isActivationCode":true}],[{"key":"Other","valueAmount":{"currency":"ABC","precision":1,"value":125}}]],
            "authorizationData_de":[[{"key":"Betrag","valueAmount":{"currency":"EUR","precision":2,"value":123456}}]],
            "dataSummary_de":[{"key":"Summe","valueAmount":{"currency":"EUR","precision":2,"value":123456}}],
            "dataSummary_en":[{"key":"Amount","valueAmount":{"currency":"EUR","precision":2,"value":123456}}]}"""
        fun rows(locale: Locale): Pair<SigningViewModel, Map<String?, DataRow>> {
            Locale.setDefault(locale)
            val vm = SigningViewModel()
            vm.signableData.onNext(Gson().fromJson(json, SignableData::class.java))
            vm.buildRows()
            return vm to vm.rows.value.filterIsInstance<DataRow>().associateBy { it.key }
        }
        val tz = TimeZone.getDefault(); val locale = Locale.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            val (vm, en) = rows(Locale.US)
            assertEquals("Transfer", vm.header.value!!.title)
            assertTrue(en["When"]!!.value!!, en["When"]!!.value!!.startsWith("December 24, 2026") && "9:30:00" in en["When"]!!.value!!)
            assertEquals("December 24, 2026", en["Day"]!!.value)
            assertEquals("ABC 12.5", en["Other"]!!.value)
            assertEquals("€1,234." to "56", en["Amount"]!!.value to en["Amount"]!!.currency)
            assertFalse(en.containsKey("Code"))
            assertEquals("999", vm.signableData.value!!.findActivationCodeValue())

            val (vmDe, de) = rows(Locale.GERMANY)
            assertEquals("Überweisung", vmDe.header.value!!.title)
            assertEquals("1.234,56 €", de["Betrag"]!!.value!!.replace('\u00a0', ' '))
            // the sign after the number: the decimals are still the two digits
            assertEquals("1.234," to "56 €", de["Summe"]!!.value to de["Summe"]!!.currency!!.replace('\u00a0', ' '))
            assertEquals(setOf("Betrag", "Summe"), de.keys)
        } finally {
            TimeZone.setDefault(tz); Locale.setDefault(locale)
        }
    }
}
