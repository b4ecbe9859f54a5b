package app.activation.contract

import android.content.Intent
import androidx.fragment.app.Fragment
import at.dorrotra.securityapp.core.sdk.SelriraSDKServiceDelegate
import at.dorrotra.securityapp.core.sdk.UserIdInfo

/**
 * Navigation between the app's screens; it also receives SDK callbacks as a
 * SelriraSDKServiceDelegate.
 */
interface AppFlow : SelriraSDKServiceDelegate {

    // API regarding state
    fun showSplash()
    fun showError()
    fun showNotifications()
    fun showMaintenance()
    fun showSettings()

    // Methods for the login flow
    val currentUserId: UserIdInfo?
    var presentLogin: Boolean
    fun showLanguageSelection()
    fun showPinEntry()
    fun verifyPin(pin: String)
    fun showWelcomeBack()
    fun showLogin()
    fun showUpdateScreen()
    /**
     * UpdatePresenter calls this only for optional updates; on mandatory ones the later button is
     * ignored.
     */
    fun skipUpdate()
    fun showWarning()
    fun showOnboarding()
    fun showMainScreen()
    fun logoutUser()
    fun showRegistration()
    fun showAttestationWarning()
    fun showSecurityCheck()
    fun showBiometricActivation()
    fun switchUser(currentUserId: UserIdInfo)
    fun showDeviceRegistration()
    fun showTerms()
    fun showFragment(fragment: Fragment)

    // Methods for the reactivation flow
    fun reactivateUser(reactivatingUserId: UserIdInfo? = null)
    fun startLogin()
    fun startActivation()
    fun showActivationCodeScanner()
    /**
     * ActivationCodePresenter passes the code only after validation, with spaces removed.
     */
    fun proceedWithActivationCode(code: String)

    fun showTermsAndConditions()
    /**
     * Called both on cancel and on dismiss of the scanner screen, so it can run twice for one
     * screen.
     */
    fun finishActivationCode()

    fun showPinReset()
    fun showWelcome()
    fun isActivated(): Boolean

    // active = user in foreground
    fun setActive(active: Boolean)
    fun showTutorial()
    fun showRegisterForPushNotifications()
    fun createBrowserIntent(): Intent?

    val userName: String
    val userIds: Array<UserIdInfo>?
    fun hasRegisteredUsers(): Boolean
    fun selectUser(selectedUser: UserIdInfo)
    fun showHelp()

    /** Starts the Registration dialog for PUSH */
    fun showPushRegistration()
    val pushToken: String?

    /** register the given push token */
    fun registerPushToken(pushToken: String)

    // Presenter methods
    fun attachPresenter(presenter: FlowPresenter2)
    fun getPresenterFor(uuid: String): FlowPresenter2?
}
