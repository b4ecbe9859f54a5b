package at.dorrotra.securityapp.core.sdk

import android.os.Build
import android.os.Looper
import app.activation.contract.FlowPresenter
import app.lifecycle.ActivityTracker
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.SelriraSdkFactory
import com.selrira.wrapper.events.StatusType
import core.SdkEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/** Drives the service as the app creates it against the SDK stand-in, recording what its delegates hear. */
@RunWith(RobolectricTestRunner::class)
class SelriraSdkServiceTest {

    /** Records each callback under what it means. */
    private class Recorder : SelriraSDKServiceDelegate, SelriraPropertyDelegate {
        val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private fun ids(users: Array<UserIdInfo>) = users.map { it.userId }.toString()

        override fun onActivationRequired() { calls += "activation required" }
        override fun onActivationSucceeded(status: StatusType) { calls += "activated $status" }
        override fun onActivationFailed(status: StatusType) { calls += "activation failed $status" }
        override fun onLoginSucceeded(userId: UserIdInfo, status: StatusType, loginOtp: String?) { calls += "logged in ${userId.userId} $status" }
        override fun onLoginFailed(userId: UserIdInfo?, remainingRetryCount: Int, retryDelay: Int, status: StatusType) {
            calls += "login refused ${userId?.userId} $remainingRetryCount $status"
        }
        override fun onPinBlocked() { calls += "blocked" }
        override fun shouldContinueLogin() = true
        override fun onUserListReceived(users: Array<UserIdInfo>) { calls += "users received ${ids(users)}" }
        override fun onUserListUpdated(users: Array<UserIdInfo>) { calls += "login required ${ids(users)}" }
        override fun onPinChangeCancelled() { calls += "pin change left" }
        override fun onPinChangeStarted() { calls += "pin change started" }
        override fun onPinChangeFailed(status: StatusType) { calls += "pin change failed $status" }
        override fun onPinChangeSucceeded() { calls += "pin changed" }
        override fun onSigningFailed(status: StatusType): Boolean { calls += "signing failed $status"; return true }
        override fun onSigningSucceeded(): Boolean { calls += "signed"; return true }
        override fun onSigningDataReceived(displayData: String) { calls += "signing data $displayData" }
        override fun onSigningCancelled(status: StatusType): Boolean { calls += "signing status $status"; return true }
        override fun onDeactivationFailed(status: StatusType) { calls += "delete failed $status" }
        override fun onUsersDeactivated(users: Array<UserIdInfo>) { calls += "users left ${ids(users)}" }
        override fun onPropertiesUpdated() { calls += "name saved" }
        override fun onPropertiesLoadFailed() { calls += "name read failed" }
        override fun onPropertyLoaded(name: String) { calls += "name $name" }
        override fun onPropertyError(status: StatusType) { calls += "name save failed $status" }
    }

    private val rec = Recorder()
    private lateinit var service: SelriraSDKService
    private val u1 = UserIdInfo("", "u1", "u1")
    private val u2 = UserIdInfo("", "u2", "u2")

    /** The service starts the SDK only while the app is in foreground. */
    private fun setForeground(value: Boolean?) {
        ActivityTracker::class.java.getDeclaredField("inBackground").apply { isAccessible = true }
            .set(null, value?.let { !it })
    }

    @Before
    fun setUp() {
        SdkEngine.reset()
        setForeground(true)
        service = SelriraSdkFactory.createService(rec, rec)
        service.checkCompatibility("en", "3.0.1", "Security")
        assertEquals("activation required", next())
    }

    @After
    fun tearDown() {
        setForeground(null)
    }

    /** The next delegate call; answers come from background threads and reach the main thread. */
    private fun next(): String {
        val end = System.currentTimeMillis() + 5_000
        while (rec.calls.isEmpty()) {
            check(System.currentTimeMillis() < end) { "no delegate call" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return rec.calls.removeAt(0)
    }

    private fun activate(user: UserIdInfo, pin: String, vararg users: String) {
        service.activateUser(user, SdkEngine.issueActivationCode(user.userId, 60_000), pin)
        assertEquals("activated OK", next())
        assertEquals("login required ${users.toList()}", next())
    }

    private fun login(pin: String) {
        service.login(u1, pin)
        assertEquals("logged in u1 OK", next())
    }

    @Test
    fun activationTakesOnlyAValidIssuedCodeOnce() {
        SdkEngine.issueActivationCode("u1", 60_000)
        val expired = SdkEngine.issueActivationCode("u1", -1)
        service.activateUser(u1, "12345678901234567890", "13579")
        assertEquals("activation failed WRONG_CREDENTIALS", next())
        service.activateUser(u1, expired, "13579")
        assertEquals("activation failed ACTIVATION_CODE_EXPIRED", next())

        activate(u1, "13579", "u1")
        service.activateUser(u1, SdkEngine.issueActivationCode("u1", 60_000), "24680")
        assertEquals("activation failed USER_ID_ALREADY_EXISTS", next())

        // a restart now finds the user
        service.restart()
        assertEquals("login required [u1]", next())
    }

    @Test
    fun wrongPinsCountDownToBlocked() {
        activate(u1, "13579", "u1")
        service.login(u1, "11111")
        assertEquals("login refused u1 2 INVALID_PIN", next())
        login("13579")

        service.login(u1, "11111")
        assertEquals("login refused u1 2 INVALID_PIN", next())
        service.login(u1, "11111")
        assertEquals("login refused u1 1 INVALID_PIN", next())
        service.login(u1, "11111")
        assertEquals("blocked", next())
        service.login(u1, "13579")
        assertEquals("login refused u1 0 PIN_BLOCKED", next())
    }

    @Test
    fun pinChangeNeedsTheOldPinAndThenLoginTakesTheNewOne() {
        activate(u1, "13579", "u1")
        login("13579")

        service.startPinChange()
        assertEquals("pin change started", next())
        service.changePin("11111", "24680")
        assertEquals("pin change failed INVALID_PIN", next())

        service.startPinChange()
        assertEquals("pin change started", next())
        service.changePin("13579", "24680")
        assertEquals("pin changed", next())

        service.login(u1, "13579")
        assertEquals("login refused u1 2 INVALID_PIN", next())
        login("24680")
    }

    @Test
    fun transactionsAreConfirmedAndRejected() {
        activate(u1, "13579", "u1")
        val first = SdkEngine.createTransaction("u1", """{"clientId":"first"}""", 60_000)
        login("13579")
        assertEquals("""signing data {"clientId":"first"}""", next())
        service.confirmSigning("""{"clientId":"first"}""")
        assertEquals("signed", next())
        assertEquals(SdkEngine.TransactionState.CONFIRMED, SdkEngine.transactionState(first))

        // announced at once while logged in
        val second = SdkEngine.createTransaction("u1", """{"clientId":"second"}""", 60_000)
        assertEquals("""signing data {"clientId":"second"}""", next())
        service.cancelSigning()
        assertEquals("signing status USER_CANCEL", next())
        assertEquals(SdkEngine.TransactionState.REJECTED, SdkEngine.transactionState(second))
    }

    @Test
    fun deviceNameIsReadAndSet() {
        activate(u1, "13579", "u1")
        login("13579")
        // the service reads the logged-in user from the app's flow, which in the app is its delegate
        (Application.instance!!.getComponents()!!.appFlowPresenter as FlowPresenter)
            .onLoginSucceeded(u1, StatusType.OK, null)

        service.requestDeviceName()
        assertEquals("name ${Build.MODEL}", next())
        service.setDeviceName("My phone")
        assertEquals("name saved", next())
        service.requestDeviceName()
        assertEquals("name My phone", next())
        service.setDeviceName(" ")
        assertEquals("name save failed FAILED", next())
    }

    @Test
    fun deletingTheLastUserAsksForActivation() {
        activate(u1, "13579", "u1")
        activate(u2, "24680", "u1", "u2")

        service.deactivateUser(u1)
        assertEquals("users left [u2]", next())
        service.deactivateUser(u1)
        assertEquals("delete failed INVALID_USER_ID", next())
        service.deactivateUser(u2)
        assertEquals("users left []", next())
        assertEquals("activation required", next())
    }
}
