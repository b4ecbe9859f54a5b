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
    fun showHome()
    fun setSessionActive(active: Boolean)

    // Methods for the login flow
    fun currentUserId(): UserIdInfo?
    fun skipLogin(presentLogin: Boolean)
    fun showPinEntry()
    fun onPinReceived(pin: String)
    fun showWelcomeBack()
    fun showLogin()
    /**
     * UpdatePresenter calls this only for optional updates; on mandatory ones the later button is
     * ignored.
     */
    fun skipUpdate()
    fun showOnboarding()
    fun showMainScreen()
    fun logoutUser()
    fun activateAdditionalUser()
    fun requestAdditionalUser()
    fun showRegistration()
    fun showSecurityCheck()
    fun showDeviceName()
    fun switchUser(currentUserId: UserIdInfo)
    fun showDeviceRegistration()
    fun showFragment(fragment: Fragment?)
    fun shouldOfferBriteLin(): Boolean
    fun returnToSigning()
    fun finishPinScreen()
    fun cancelPinScreen()

    // Methods for the reactivation flow
    fun reactivateUser(reactivatingUserId: UserIdInfo? = null)
    fun startLogin()
    fun startActivation()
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

    fun showTutorial()
    fun showPermissionScreen()
    fun showNotificationSettings()
    fun createBrowserIntent(): Intent?

    fun currentUserName(): String?
    fun userIds(): Array<UserIdInfo>
    fun hasRegisteredUsers(): Boolean
    fun hasMultipleUsers(): Boolean
    fun onUserSelected(selectedUser: UserIdInfo)
    fun showHelp()

    /** Starts the Registration dialog for PUSH */
    fun showPushRegistration()
    fun getPushToken(): String?

    /** register the given push token */
    fun registerPushToken(pushToken: String)

    // Presenter methods
    fun attachPresenter(presenter: FlowPresenter2)
    fun getPresenterFor(uuid: String): FlowPresenter2?
}
