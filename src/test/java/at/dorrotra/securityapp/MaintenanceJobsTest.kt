package at.dorrotra.securityapp

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import app.activation.contract.FlowPresenter
import at.dorrotra.securityapp.ui.activation.ActivationActivity
import at.dorrotra.securityapp.ui.activation.activateThroughUi
import at.dorrotra.securityapp.ui.activation.enterAndNext
import at.dorrotra.securityapp.ui.activation.pressKeypad
import at.dorrotra.securityapp.ui.britelin.activation.BriteLinActivationActivity
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.requestpush.RequestPushNotificationPermissionActivity
import at.dorrotra.securityapp.ui.signing.SigningActivity
import at.dorrotra.securityapp.ui.update.UpdateActivity
import at.dorrotra.securityapp.ui.warning.WarningMessageActivity
import com.selrira.wrapper.events.StatusType
import at.dorrotra.securityapp.ui.login.LoginActivity
import at.dorrotra.securityapp.ui.maintenance.MaintenanceActivity
import at.dorrotra.securityapp.ui.maintenance.MandatoryUpdateActivity
import at.dorrotra.securityapp.ui.networkconnection.MissingInternetConnectionActivity
import at.dorrotra.securityapp.ui.welcome.WelcomeActivity
import com.sun.net.httpserver.HttpServer
import core.SdkEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MaintenanceJobsTest {
    /** The status server on this machine that answers the maintenance JSON. */
    @Volatile private var status = 200
    @Volatile private var json = "{}"
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val b = json.toByteArray()
            ex.sendResponseHeaders(status, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    /** A host whose app fetches the maintenance JSON from the local status server. */
    private fun host(): AppHost = AppHost().also {
        it.app.getSharedPreferences("at.dorrotra.securityapp.settings", Context.MODE_PRIVATE).edit()
            .putString("maintenance_info_url", "http://127.0.0.1:${server.address.port}/maintenance.json").commit()
    }

    private fun AppHost.until(what: AppHost.() -> Boolean): AppHost {
        repeat(40) { if (what()) return this; settle() }
        throw AssertionError(describe())
    }

    /** The fetch the app makes on each return to the foreground. */
    private fun AppHost.fetchAgain(): AppHost {
        Application::class.java.getDeclaredMethod("fetchMaintenanceInfo").apply { isAccessible = true }.invoke(app)
        return settle()
    }

    private fun maintenance(mode: String) =
        """{"maintenanceMode":"$mode","contentScheduledMaintenance":{"app_header_en":"Planned works","app_content_en":"Back at 6",
           "app_header_de":"Wartung","app_content_de":"Ab 6"},"contentUnscheduledMaintenance":{"app_header_en":"Outage","app_content_en":"Soon"}}"""

    @Test
    fun maintenanceAndForcedUpdateBlockUntilALaterFetchClearsThem() {
        json = maintenance("SCHEDULED")
        val host = host().start().until { top is MaintenanceActivity }
        assertTrue(host.visibleTexts().containsAll(listOf("Planned works", "Back at 6")))

        json = """{"minimumVersions":{"appAndroid":"3.1"}}"""
        host.fetchAgain().until { top is MandatoryUpdateActivity }
        shadowOf(host.app).checkActivities(true)
        host.status.actionButton.performClick()
        assertEquals(MandatoryUpdateActivity::class.java, host.settle().top!!.javaClass)

        json = "{}"
        host.fetchAgain().until { top is WelcomeActivity }

        status = 500
        json = maintenance("UNSCHEDULED")
        host.fetchAgain().settle()
        assertEquals(WelcomeActivity::class.java, host.top!!.javaClass)
    }

    @Test
    fun losingTheNetworkBlocksUntilItComesBack() {
        val host = host().start()
        val cm = host.app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        host.settle()
        assertEquals(MissingInternetConnectionActivity::class.java, host.top!!.javaClass)
        assertTrue(host.visibleTexts().contains(host.app.getString(R.string.internet_missing_title)))

        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        host.settle()
        assertEquals(WelcomeActivity::class.java, host.top!!.javaClass)
    }

    @Test
    fun fatalSdkErrorShowsTheDialogAndOkClosesIt() {
        val host = host().start()
        (host.app.getComponents()!!.appFlowPresenter as FlowPresenter).onPinBlocked()
        host.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        host.settle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun partnerAppLinkPrefillsTheCodeAndRoutesBackWhenSetUp() {
        val partner = ComponentName("at.dorrotra.george", "at.dorrotra.george.Main")
        val host = host()
        shadowOf(host.app.packageManager).addActivityIfNotPresent(partner)
        shadowOf(host.app.packageManager).addIntentFilterForActivity(partner,
            IntentFilter("at.dorrotra.george.finish_sidentity_sign").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val code = "40404040404040404040"
        host.start(host.setupLink(code, from = "at.dorrotra.george"))
        SdkEngine.issueActivationCode("123456789", code, 600_000)
        assertEquals(ActivationActivity::class.java, host.top!!.javaClass)
        // the code step is passed with the linked code: user number, then the PIN twice
        host.enterAndNext("123456789").enterAndNext("13579").enterAndNext("13579")
        host.status.actionButton.performClick()
        host.settle()
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
        host.login("13579")
        host.status.actionButton.performClick()
        host.settle().answerPermission(true)
        host.status.actionButton.performClick()
        host.settle()
        val back = host.external.last()
        assertEquals("at.dorrotra.george", back.`package`)
        assertEquals("setup_finished", back.getStringExtra("action"))
    }

    @Test
    fun anotherAppCannotSpeakForAPartnerApp() {
        val host = host()
        host.start(host.setupLink("40404040404040404040", from = "at.other.app"))
        val session = AppComponents.mainComponent.linkedAppRouter!!
        assertFalse(session.isOpenRouteFrom("at.dorrotra.george"))
        assertNull(session.getOnboardingActivationCode())
        assertEquals(WelcomeActivity::class.java, host.top!!.javaClass)
    }

    /** The launch with which the partner app hands over a setup code, as sent by the app [from]. */
    private fun AppHost.setupLink(code: String, from: String) = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        .putExtra("SID_SOURCE_APPLICATION", "at.dorrotra.george").putExtra("SID_STATE", "setup")
        .putExtra("SID_SETUP_AUTHORIZATION_CODE", code).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://$from"))

    private fun AppHost.login(pin: String): AppHost {
        pressKeypad(pin).settle()
        top!!.findViewById<View>(R.id.actionBtn).performClick()
        settle()
        // the fingerprint offer comes first after login: "not now"
        if (top is BriteLinActivationActivity) { status.secondaryActionButton.performClick(); settle() }
        return this
    }

    private val AppHost.status get() = top!!.findViewById<StatusView>(R.id.statusSv)

    /** The user answers the system's permission dialog. */
    private fun AppHost.answerPermission(granted: Boolean): AppHost {
        val activity = top as ComponentActivity
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 })
        return settle()
    }

    @Test
    fun updateAnswerAtLoginShowsTheUpdateScreen() {
        val host = host().start().activateThroughUi("123456789", "13579")
        SdkEngine.answerLoginWith(StatusType.UPDATE_AVAILABLE)
        host.login("13579")
        assertEquals(UpdateActivity::class.java, host.top!!.javaClass)
        // no store app on the device: the update button does nothing
        shadowOf(host.app).checkActivities(true)
        host.status.actionButton.performClick()
        assertEquals(UpdateActivity::class.java, host.settle().top!!.javaClass)
        host.status.secondaryActionButton.performClick()
        host.settle()
        assertFalse(host.top is UpdateActivity)
    }

    @Test
    fun mandatoryUpdateAnswerAtLoginOffersNoLater() {
        val host = host().start().activateThroughUi("123456789", "13579")
        SdkEngine.answerLoginWith(StatusType.UPDATE_NECESSARY)
        host.login("13579")
        assertEquals(UpdateActivity::class.java, host.top!!.javaClass)
        assertFalse(host.status.secondaryActionButton.visibility == View.VISIBLE)
    }

    @Test
    fun pushPermissionIsAskedAfterLoginAndADenialEndsOnNotActivated() {
        val host = host().start().activateThroughUi("123456789", "13579").login("13579")
        assertEquals(RequestPushNotificationPermissionActivity::class.java, host.top!!.javaClass)
        host.status.actionButton.performClick()
        host.settle().answerPermission(false)
        assertTrue(host.visibleTexts().contains(host.app.getString(R.string.push_notification_permission_request_not_activated_title)))
        host.status.actionButton.performClick()
        host.settle()
        assertEquals(SigningActivity::class.java, host.top!!.javaClass)
    }

    @Test
    fun generalWarningAfterLoginCountsDownBeforeItsButtonWorks() {
        json = """{"general_warning":{"id":"w1","title_en":"Beware","message_en":"Fake calls","button_en":"Understood","timer":3}}"""
        val host = host().start().activateThroughUi("123456789", "13579").login("13579")
        host.status.actionButton.performClick()
        host.settle().answerPermission(true)
        assertEquals(WarningMessageActivity::class.java, host.top!!.javaClass)
        assertTrue(host.visibleTexts().containsAll(listOf("Beware", "Fake calls")))
        assertFalse(host.status.actionButton.isEnabled)
        host.until { status.actionButton.isEnabled }
        assertEquals("Understood", host.status.actionButton.text.toString())
        host.status.actionButton.performClick()
        host.settle()
        assertEquals(SigningActivity::class.java, host.top!!.javaClass)
    }

    @Test
    fun versionComparisonAndMaintenanceModeRules() {
        val host = host().start()
        fun screenFor(answer: String): Class<*> {
            json = answer
            host.fetchAgain().settle()
            return host.top!!.javaClass
        }
        fun minimum(v: String) = screenFor("""{"minimumVersions":{"appAndroid":"$v"}}""")
        assertEquals(WelcomeActivity::class.java, minimum("3.0.1"))
        assertEquals(WelcomeActivity::class.java, minimum("3"))
        assertEquals(WelcomeActivity::class.java, minimum("2.9.9"))
        assertEquals(WelcomeActivity::class.java, minimum(""))
        assertEquals(MandatoryUpdateActivity::class.java, minimum("3.0.2"))
        assertEquals(MandatoryUpdateActivity::class.java, minimum("3.1"))
        assertEquals(MandatoryUpdateActivity::class.java, minimum("4"))
        assertEquals(WelcomeActivity::class.java, screenFor("""{"maintenanceMode":"NONE"}"""))
        assertEquals(MaintenanceActivity::class.java, screenFor(maintenance("UNSCHEDULED")))
        assertTrue(host.visibleTexts().containsAll(listOf("Outage", "Soon")))
        // a forced update wins over maintenance
        assertEquals(MandatoryUpdateActivity::class.java,
            screenFor(maintenance("SCHEDULED").dropLast(1) + ""","minimumVersions":{"appAndroid":"3.0.10"}}"""))
    }
}
