/*
 * Declares the navigation and user-state operations that flow steps call, grouped by comments into
 * state, login, reactivation and presenter bookkeeping. Most methods take no arguments and return
 * nothing, so each one only triggers a transition. The few queries return user ids, flags or a
 * cached value.
 */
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
    fun onDefaultUserReported()
    fun showInformation()
    fun showChangeMainUser()
    fun showBriteLinTermsFromSettings()
    fun showSettings()
    fun setSessionActive(active: Boolean)

    // Methods for the login flow
    fun currentUserId(): UserIdInfo?
    fun skipLogin(presentLogin: Boolean)
    fun requestBriteLinActivation()
    fun onPinReceived(pin: String)
    fun closeDeviceName()
    fun showBriteLinActivation()
    fun skipUpdate()
    fun declineBriteLinTerms()
    fun showMainScreen()
    fun showAdditionalUserActivation()
    fun activateAdditionalUser()
    fun requestAdditionalUser()
    fun showPendingPrompts()
    fun showPinChange()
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
    fun closeActivation()
    fun closeSettings()
    fun proceedWithActivationCode(code: String)

    fun closeDeviceNameAfterSave()
    fun finishActivationCode()

    fun showUpdateOrLogin()
    fun showActivationCodeScanner()

    fun showNotificationSettings()
    fun resetLogin()
    fun finishSetup()
    /**
     * May return no intent, and callers must check for null.
     */
    fun createSetupFinishedIntent(): Intent?

    fun currentUserIdHash(): String?
    fun userIds(): Array<UserIdInfo>
    fun hasNoPendingSigning(): Boolean
    fun hasMultipleUsers(): Boolean
    fun onUserSelected(selectedUser: UserIdInfo)
    fun showBriteLinTerms()

    /** Shows the BriteLin settings */
    fun showBriteLinSettings()
    /**
     * Nullable, so there may be no cached pin.
     */
    fun getCachedPin(): String?

    /** register the given push token */
    fun registerPushToken(pushToken: String)

    // Presenter methods
    fun detachPresenter(presenter: FlowStepPresenter)
    /**
     * Looks up a flow step by a uuid string; the nullable result means a lookup can find nothing.
     */
    fun getPresenterFor(uuid: String): FlowStepPresenter?
}
