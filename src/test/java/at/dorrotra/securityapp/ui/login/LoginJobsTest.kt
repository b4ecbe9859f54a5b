package at.dorrotra.securityapp.ui.login

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import at.dorrotra.securityapp.AppHost
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.FirebaseMessagingService
import at.dorrotra.securityapp.ui.activation.activateThroughUi
import at.dorrotra.securityapp.ui.activation.click
import at.dorrotra.securityapp.ui.activation.pressKeypad
import at.dorrotra.securityapp.ui.changeuser.ChangeUserActivity
import at.dorrotra.securityapp.ui.components.StatusView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /** Types [pin] on the on-screen keypad and presses the login button. */
    private fun AppHost.loginWithKeypad(pin: String): AppHost {
        return pressKeypad(pin).click(R.id.actionBtn)
    }

    private fun AppHost.hint() = top!!.findViewById<android.widget.TextView>(R.id.hintTv).text.toString()

    @Test
    fun pinLoginOpensSigningScreen() {
        val host = AppHost().start().activateThroughUi("123456789", "13579")
        host.loginWithKeypad("24680")
        assertEquals(host.app.getString(R.string.login_failed_n_retries, "*****6789", "2"), host.hint())
        // a hardware keyboard: digits and Enter reach the keypad through KeypadActivity
        "13579".forEach { host.top!!.onKeyDown(KeyEvent.KEYCODE_0 + (it - '0'), KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (it - '0'))) }
        host.top!!.onKeyDown(KeyEvent.KEYCODE_ENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        host.settle()
        // the signing screen opens (the first login puts the easy-access offer on top of it)
        val open = Stage.values().flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
            .filter { !it.isFinishing }.map { it.javaClass.simpleName }
        assertTrue(open.toString(), "SigningActivity" in open && "LoginActivity" !in open)
    }

    @Test
    fun retryLockAndEmptyPinRules() {
        val host = AppHost().start().activateThroughUi("123456789", "13579")
        val app = host.app
        host.top!!.findViewById<android.view.View>(R.id.keypad_btn_1)!!.performClick()
        host.top!!.findViewById<android.view.View>(R.id.keypad_btn_delete)!!.performClick()
        host.click(R.id.actionBtn)
        assertEquals(app.getString(R.string.login_failed_no_pin, "*****6789"), host.hint())
        host.loginWithKeypad("1111")
        host.loginWithKeypad("2222")
        assertEquals(app.getString(R.string.login_failed_1_retry, "*****6789"), host.hint())
        host.loginWithKeypad("3333")
        val status = host.top!!.findViewById<StatusView>(R.id.statusSv)
        assertEquals(app.getString(R.string.login_failed_title_user_locked), status.titleTextView.text.toString())
        assertEquals(app.getString(R.string.login_failed_action_button_restart_activation), status.actionButton.text.toString())
        status.actionButton.performClick()
        host.settle()
        assertEquals("ActivationActivity", host.top!!.javaClass.simpleName)
    }

    @Test
    fun pushPreselectsItsUserOverTheDefault() {
        val host = AppHost().start().activateThroughUi("111111111", "13579").activateThroughUi("222222222", "24680")
        assertEquals(host.app.getString(R.string.login_pin_input_hint, "*****2222"), host.hint())
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("x")
            .addData("message", "New request").addData("KS.userLoginId", "111111111").build())
        host.settle()
        assertEquals(host.app.getString(R.string.login_pin_input_hint, "*****1111"), host.hint())
    }

    @Test
    fun changeUserSelectsAndDeactivates() {
        val host = AppHost().start().activateThroughUi("111111111", "13579").activateThroughUi("222222222", "24680")
        // the last activated user is the default login user
        assertEquals(host.app.getString(R.string.login_pin_input_hint, "*****2222"), host.hint())
        host.click(R.id.changeOrActivateBtn)
        assertEquals(ChangeUserActivity::class.java, host.top!!.javaClass)
        fun rows() = host.top!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, rows().adapter!!.itemCount)
        rows().getChildAt(0).performClick()
        host.settle()
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
        assertEquals(host.app.getString(R.string.login_pin_input_hint, "*****1111"), host.hint())

        host.click(R.id.changeOrActivateBtn)
        rows().getChildAt(1).findViewById<android.view.View>(R.id.deleteOrCheckedBtn).performClick()
        host.settle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.bottomSheetBtn1).performClick()
        host.settle()
        assertEquals(1, rows().adapter!!.itemCount)
    }
}
