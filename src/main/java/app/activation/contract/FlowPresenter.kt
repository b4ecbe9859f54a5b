/*
 * Coordinates an app's screens around an SDK session by keeping a stack of step presenters, where
 * the last entry is the visible screen. Navigation methods either push a presenter with
 * addPresenter or reset the stack with replacePresenter, and the back paths pop the top and copy
 * the new top's use case into useCase. SDK callbacks such as activation, login, signing, PIN
 * change and deactivation are passed to the top presenter when it implements the matching delegate
 * interface. Some callbacks instead go to every matching presenter on the stack. Per-session flags
 * gate prompts and login routing, and setSessionActive(false) clears them. User-list and signing
 * callbacks are ignored or dropped depending on sessionActive and reinitRequired.
 */
package app.activation.contract

import activation.ActivationCodePresenter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.TrafficStats
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.activation.ActivationPresenter
import app.activation.flow.ActivationStartStep
import app.deactivation.DeactivationPresenter
import app.fingerprint.FingerprintSettingsPresenter
import app.login.LoginPresenter
import app.logging.AppLogger
import app.mvp.BasePresenter
import app.pinchange.PinChangePresenter
import app.pushpermission.PushPermissionPresenter
import app.resources2.sha256Hex
import app.routing.PinValidator
import app.settings.SettingsPresenter
import app.signing.SigningPresenter
import app.welcome.WelcomePresenter
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.core.BiometricsAuthenticationError
import at.dorrotra.securityapp.core.sdk.SelriraActivationDelegate
import at.dorrotra.securityapp.core.sdk.SelriraDeactivationDelegate
import at.dorrotra.securityapp.core.sdk.SelriraLoginDelegate
import at.dorrotra.securityapp.core.sdk.SelriraPinChangeDelegate
import at.dorrotra.securityapp.core.sdk.SelriraSigningDelegate
import at.dorrotra.securityapp.core.sdk.MaintenanceInfoWarningMessage
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import at.dorrotra.securityapp.ui.settings.notifications.presenter.NotificationSettingsPresenter
import changeuser.ChangeUserPresenter
import com.selrira.wrapper.events.StatusType
import devicename.DeviceNamePresenter
import britelin.FingerprintActivationPresenter
import britelin.TermsActivationPresenter
import information.InformationPresenter
import java.net.HttpURLConnection
import java.net.URL
import update.UpdatePresenter

/**
 * Acts as both the flow controller that step presenters call back into and the SDK callback sink.
 * Its view is used only to show, push or reset screens and to show dialogs.
 */
open class FlowPresenter: BasePresenter<FlowView>(), AppFlow {
    /**
     * Set by requestAdditionalUser and consumed by the next onUserListUpdated, which then opens
     * activation for an additional user. It also makes showLogin request notifications.
     */
    private var additionalUserPending: Boolean = false
    /**
     * Set by requestBriteLinActivation. showPendingPrompts clears it once the fingerprint
     * activation screen is chosen, and setSessionActive(false) also clears it.
     */
    private var briteLinPending: Boolean = false
    /**
     * Limits the call warning in showPendingPrompts to one showing. showSigning and the end of a
     * session both reset it.
     */
    private var callWarningShown: Boolean = false
    /**
     * Holds the last display data from onSigningDataReceived so that showSigning can replay it to
     * a SigningPresenter created later. It is cleared on a user list update and after a signing
     * delegate handles a result.
     */
    private var signingData: String? = null
    /**
     * Records the top presenter's use case when a session ends. setSessionActive(true) uses it to
     * choose between a delayed and an immediate start step.
     */
    private var previousUseCase: SelriraUseCase? = null
    /**
     * Comes from activation or login success. showUpdateOrLogin and showMainScreen read it to
     * choose an optional update, a mandatory update, or login or signing.
     */
    private var currentStatus: StatusType? = null
    /**
     * Set only by onLoginSucceeded. Login failure, PIN block, resetLogin, a user list update and
     * the end of a session clear it.
     */
    private var currentUser: UserIdInfo? = null
    /**
     * Stays null until onUserListUpdated runs in an active session, and onActivationRequired sets
     * it to an empty array. While it is null, showLogin, showSettings and showChangeMainUser do
     * nothing, and showChangeUser throws on its !!.
     */
    private var users: Array<UserIdInfo>? = null
    /**
     * Host fragment needed by storePin after a PIN change. Closing or finishing the PIN screen
     * clears it, and so does the validator callback.
     */
    private var fragment: Fragment? = null

    /**
     * Mirrors the use case of the screen being shown. The value start marks an idle flow that
     * attachView and setSessionActive rebuild.
     */
    private var useCase: SelriraUseCase = SelriraUseCase.start
        set(value) {
            field = value
        }

    /**
     * Last element is the visible screen. Pops go back to the entry below, and replacePresenter
     * drops the whole history.
     */
    private val presenterStack: MutableList<FlowStepPresenter> = mutableListOf()
    /**
     * True between a login success and the next failure, reset, user list update or session end.
     * skipUpdate uses it to go to signing instead of login.
     */
    private var loginInProgress = false
    /**
     * Once set, onUserListUpdated no longer opens the login screen automatically. Only the end of
     * a session clears it.
     */
    private var loginSkipped: Boolean = false
    /**
     * While true, onSigningDataReceived drops incoming data, and resetLogin(false) reinitializes
     * the SDK.
     */
    private var reinitRequired: Boolean = false
    /**
     * Makes the push permission prompt that an onboarding activation code triggers appear once per
     * session.
     */
    private var notificationPromptShown: Boolean = false
    /**
     * Set by onDefaultUserReported. showPendingPrompts reads it when deciding whether the
     * fingerprint activation screen is due.
     */
    private var biometricsPending: Boolean = false
    /**
     * onUserListUpdated returns at once while this is false.
     */
    private var sessionActive: Boolean = false
    /**
     * Cached only when exactly one user exists (see onPinReceived). It is dropped on activation
     * success and session end, and onPinChangeSucceeded uses it for storePin.
     */
    private var pin: String? = null
    private var pushToken: String? = null

    /**
     * Stacks on top of the current screen without clearing it, so popAndShow and the close methods
     * can return to the screen below.
     */
    private fun addPresenter(presenter: FlowStepPresenter) {
        presenterStack.add(presenter)
    }

    /**
     * Shows the start step only when the flow is idle: the use case is start and nothing is
     * stacked. It is safe to call late from the delayed handler in setSessionActive.
     */
    private fun showStartStepIfIdle() {
        if (this.useCase != SelriraUseCase.start || presenterStack.isNotEmpty()) {
            return
        }
        val presenter = ActivationStartStep()
        replacePresenter(presenter)
        view?.showPresenter(presenter, false)
    }

    /**
     * True when the audio mode is MODE_IN_CALL or MODE_IN_COMMUNICATION. It is false when there is
     * no application instance or no audio service.
     */
    private fun isInCallAudioMode(): Boolean {
        val ctx = Application.instance
        val audio = ctx?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return audio != null && audio.mode == AudioManager.MODE_IN_CALL || (audio != null && audio.mode == AudioManager.MODE_IN_COMMUNICATION)
    }

    private fun setLoginSkipped() {
        loginSkipped = true
    }

    /**
     * With ignoreReinitFlag false it acts only while reinitRequired is set. It then clears the
     * login state and asks the view to reinitialize the SDK.
     */
    private fun resetLogin(ignoreReinitFlag: Boolean) {
        if (ignoreReinitFlag || reinitRequired) {
            loginInProgress = false
            currentUser = null
            reinitRequired = false
            view?.reinitializeSdk()
        }
    }

    /**
     * Returns the removed top entry, or null on an empty stack.
     */
    private fun popPresenter(): FlowStepPresenter? {
        if (presenterStack.size > 0) {
            return presenterStack.removeAt(presenterStack.size - 1)
        }
        return null
    }

    /**
     * Does nothing on an empty stack. Otherwise useCase follows the new top, or keeps its value
     * when the stack is now empty, and the removed presenter is passed to pushPresenter.
     */
    private fun popAndShow() {
        popPresenter()?.let {
            useCase = currentPresenter()?.useCase ?: useCase
            view?.pushPresenter(it)
        }
    }

    /**
     * Pushes the activation step so that closeActivation returns to the screen below it.
     * onActivationRequired is called on the presenter before the view shows it.
     */
    private fun showActivation(firstActivation: Boolean, suppressBriteLinDeactivationWarning: Boolean, reactivatingUserId: UserIdInfo?) {
        val activationPresenter = ActivationPresenter(firstActivation, suppressBriteLinDeactivationWarning, reactivatingUserId)
        addPresenter(activationPresenter)
        activationPresenter.onActivationRequired()
        view?.showPresenter(activationPresenter, true)
    }

    /**
     * Requires a received user list, because users!! throws NullPointerException while it is null.
     */
    private fun showChangeUser(currentUserId: UserIdInfo) {
        val deactivation = DeactivationPresenter(users!!, currentUserId)
        addPresenter(deactivation)
        view?.showPresenter(deactivation, true)
    }

    /**
     * Requests notifications when an additional user is pending, when an unused onboarding
     * activation code exists, or when preventAutomaticBiometricsLogin is set. For example,
     * skipLogin(true) calls showLogin(true) and always requests them. The login screen replaces
     * the whole stack.
     */
    private fun showLogin(preventAutomaticBiometricsLogin: Boolean) {
        users?.let {
            var requestNotifications =  additionalUserPending
            val facade = AppComponents.mainComponent.linkedAppRouter
            if (facade != null && facade.hasOnboardingActivationCode()) {
                val router = AppComponents.mainComponent.linkedAppRouter
                if (router != null && !router.isOnboardingActivationCodeUsed()) {
                    requestNotifications = true
                }
            }
            if (preventAutomaticBiometricsLogin) {
                requestNotifications = true
            }
            val loginPresenter = LoginPresenter(requestNotifications)
            replacePresenter(loginPresenter)
            loginPresenter.onUserListUpdated(it)
            view?.showPresenter(loginPresenter, false)
        }
    }

    /**
     * Used for root screens such as start, welcome, login, signing and update, where no back
     * navigation should remain.
     */
    private fun replacePresenter(presenter: FlowStepPresenter) {
        presenterStack.clear()
        presenterStack.add(presenter)
    }

    /**
     * The scanner is stacked above the activation screen. proceedWithActivationCode or
     * finishActivationCode later pop it.
     */
    override fun showActivationCodeScanner() {
        useCase = SelriraUseCase.scanActivationCode
        val presenter = ActivationCodePresenter()
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    override fun showBriteLinActivation() {
        val presenter = FingerprintActivationPresenter(true)
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    /**
     * Does nothing until a user list has been received.
     */
    override fun showSettings() {
        users?.let {
            val presenter = SettingsPresenter(it)
            addPresenter(presenter)
            view?.showPresenter(presenter, true)
        }
    }

    /**
     * Replays any signing data that arrived before this presenter existed, after the view has
     * shown it.
     */
    private fun showSigning() {
        callWarningShown = false
        useCase = SelriraUseCase.signing
        val presenter = SigningPresenter()
        replacePresenter(presenter)
        view?.showPresenter(presenter, false)
        signingData?.let { presenter.onSigningDataReceived(it) }
    }

    /**
     * Update screens replace the stack, and useCase records whether the update was mandatory.
     */
    private fun showUpdate(mandatoryUpdate: Boolean) {
        if(mandatoryUpdate) {
            useCase = SelriraUseCase.mandatoryUpdate
        } else {
            useCase = SelriraUseCase.optionalUpdate
        }
        val updatePresenter = UpdatePresenter(mandatoryUpdate)
        replacePresenter(updatePresenter)
        view?.showPresenter(updatePresenter, false)
    }

    /**
     * Pops the scanner and hands the code to the presenter below only if that is an
     * ActivationPresenter. If the scanner was the only entry, it is still removed and the view is
     * not told.
     */
    override fun proceedWithActivationCode(code: String) {
        val removed = popPresenter()
        val current = currentPresenter()
        if (current != null && removed != null) {
            useCase = current.useCase
            (current as? ActivationPresenter)?.setActivationCode(code)
            view?.pushPresenter(removed)
        }
    }

    /**
     * Like proceedWithActivationCode but passes no code back.
     */
    override fun finishActivationCode() {
        val removed = popPresenter()
        val current = currentPresenter()
        if (removed != null && current != null) {
            useCase = current.useCase
            view?.pushPresenter(removed)
        }
    }

    /**
     * Folding the reversed stack keeps the last match it sees, which is the bottom-most presenter
     * with that screen name. For example, with stack [A(x), B, C(x)] the fold sees C, B, A and
     * returns A. It returns null when nothing matches.
     */
    override fun getPresenterFor(uuid: String) =
        presenterStack.reversed().fold(null as FlowStepPresenter?) { prev, x -> if (x.getScreenName() == uuid) x else prev }

    /**
     * At most one of the fingerprint activation and push permission screens is pushed per call, in
     * that order, because each push returns. The maintenance warnings are reached only when
     * neither screen was pushed.
     */
    override fun showPendingPrompts() {
        // Push permission is due when it was never requested, or when an onboarding activation
        // code exists and the prompt has not yet been shown this session.
        var pushPermissionRequired = false
        val device = AppComponents.mainComponent.permissionChecker
        if (device != null && !device.hasRequestedNotificationPermission()) {
            pushPermissionRequired = true
        }
        val router = AppComponents.mainComponent.linkedAppRouter
        if (router != null && router.hasOnboardingActivationCode() && !notificationPromptShown) {
            pushPermissionRequired = true
        }

				// POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older
				// versions this check is skipped. The Android 13 request is marked as made whether or not the
				// permission is granted.
				if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT && !pushPermissionRequired) {
					val device = AppComponents.mainComponent.permissionChecker
					if (device != null && !device.hasRequestedAndroid13NotificationPermission()) {
						val appContext = Application.instance!!
						val hasPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
						if (!hasPermission) {
							val device = AppComponents.mainComponent.permissionChecker
							if (device != null) {
								device.markAndroid13NotificationPermissionRequested()
							}
							pushPermissionRequired = true
						}
						else {
							val device = AppComponents.mainComponent.permissionChecker
							if (device != null) {
								device.markAndroid13NotificationPermissionRequested()
							}
						}
					}
				}

        val securityManager = AppComponents.mainComponent.deviceSecurity;
        var isPinRequired = false
        if (securityManager != null && !securityManager.hasShownBriteLinActivation()) {
            // A PIN is only required with exactly one registered user and strong biometric
            // hardware. The first branch needs the activation screen not yet shown, and the second needs
            // easy access to be pending.
            if (securityManager.hasStrongBiometricHardware() && userIds().size == 1) {
                isPinRequired = true
            }
        }
        if (!isPinRequired) {
            if (securityManager?.hasStrongBiometricHardware() ?: false && userIds().size == 1 && briteLinPending) {
                isPinRequired = true
            }
        }

        // For example, with one user, strong hardware, the activation screen not yet shown,
        // nothing pending and biometricsPending still false, isPinRequired and then
        // fingerprintActivationRequired become true.
        var fingerprintActivationRequired = false
        if (isPinRequired) {
            if (pushPermissionRequired || briteLinPending || !biometricsPending) {
                fingerprintActivationRequired = true
            } else {
                val facade = AppComponents.mainComponent.linkedAppRouter
                if (facade?.hasOpenRoute() ?: false && !biometricsPending) {
                    fingerprintActivationRequired = true
                } else if (facade?.hasOpenRoute() ?: false && facade?.hasOnboardingActivationCode() ?:false ) {
                    fingerprintActivationRequired = true
                }

            }
        }
        // briteLinPending is cleared even when the screen is not pushed because the top
        // presenter already has that use case. This avoids stacking the same screen twice.
        if (fingerprintActivationRequired) {
            briteLinPending = false
            // With an empty stack neither screen is pushed, but the flags above and below are
            // still updated.
            val current = currentPresenter()
            if (current != null && current.useCase != SelriraUseCase.briteLinActivation) {
                val presenter = FingerprintActivationPresenter(false)
                addPresenter(presenter)
                view?.showPresenter(presenter, true)
                return
            }
        }
        if (pushPermissionRequired) {
            // Set even when the screen is not pushed because the top presenter already has that
            // use case.
            notificationPromptShown = true
            val current = currentPresenter()
            if (current != null && current.useCase != SelriraUseCase.requestPushNotificationPermission) {
                val presenter = PushPermissionPresenter()
                addPresenter(presenter)
                view?.showPresenter(presenter, true)
                return
            }
        }

        // The call warning takes precedence and needs to be present, not yet shown and raised
        // during a call. Otherwise a general warning with an id is considered.
        val callWarning = AppComponents.mainComponent.maintenanceInfo?.callWarning
        val generalWarning = AppComponents.mainComponent.maintenanceInfo?.generalWarning

        if (callWarning != null && !callWarningShown && isInCallAudioMode()) {
            callWarningShown = true
            view?.showMaintenanceWarning(callWarning, true)
            openWarningFeedback(callWarning)
            AppLogger.logger.info("Present Call Warning")
        } else if (generalWarning != null && generalWarning.id != null) {
            val warningId = generalWarning.id!!
            // Each general warning is presented only once; without preferences it is always shown
            val shouldShow = !(((AppComponents.mainComponent.preferences)?.getBoolean("general_warning_$warningId", false)) ?: false)
            if (shouldShow) {
                (AppComponents.mainComponent.preferences)?.putBoolean(true, "general_warning_" + warningId);
                view?.showMaintenanceWarning(generalWarning!!, false)
                AppLogger.logger.info("Present General Warning")            }
        }
    }

    /**
     * Adds a leading slash when the path lacks one, so "help/x" becomes "/help/x". The request is
     * sent in the background, and its outcome is not used.
     */
    private fun openWarningFeedback(launchWarning: MaintenanceInfoWarningMessage?) {
        val path = launchWarning?.feedbackPath
        if (path != null) {
            var route = path
            if (!route.startsWith("/")) {
                route = "/$route"
            }
            PingTask().execute("https://feedback.example" + route)
        }
    }

    override fun showInformation() {
        val presenter = InformationPresenter()
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    override fun showNotificationSettings() {
        val notificationPresenter = NotificationSettingsPresenter()
        addPresenter(notificationPresenter)
        view?.showPresenter(notificationPresenter, true)
    }

    /**
     * Unlike the private overload, this resets regardless of reinitRequired.
     */
    override fun resetLogin() {
        resetLogin(true)
    }

    /**
     * Closing the device name screen after a save, closeDeviceName and closeSettings all pop back
     * the same way.
     */
    override fun closeDeviceNameAfterSave() {
        popAndShow()
    }

    override fun showBriteLinSettings() {
        val presenter = FingerprintSettingsPresenter()
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    override fun showChangeMainUser() {
        users?.let {
            val presenter = ChangeUserPresenter(it)
            addPresenter(presenter)
            view?.showPresenter(presenter, true)
        }
    }

    /**
     * When an intent exists, the router handles it and the stack is left unchanged.
     */
    override fun finishSetup() {
        val intent = createSetupFinishedIntent()
        if (intent != null) {
            var facade = AppComponents.mainComponent.linkedAppRouter
            facade?.handleIntent(intent)
        } else {
            popAndShow()
        }
    }

    /**
     * This stays null unless an onboarding activation code is stored, a route is open and its app
     * can be routed back to. With null, finishSetup falls back to popAndShow.
     */
    override fun createSetupFinishedIntent(): Intent? {
        var intent: Intent? = null
        val facade = AppComponents.mainComponent.linkedAppRouter
        if (facade != null && facade.hasOnboardingActivationCode()) {
            if (facade?.hasOpenRoute() ?: false) {
                var anyUserName = facade?.getOpenRouteIdentifier()
                if (anyUserName != null && (facade?.canRouteBackTo(anyUserName) ?: false)) {
                    intent = facade?.buildRouteIntent(anyUserName, "setup_finished", null)
                }
            }
        }
        return intent
    }

    /**
     * With a null status it goes straight to login.
     */
    override fun showUpdateOrLogin() {
        this.currentStatus?.let {
            if (it == StatusType.UPDATE_AVAILABLE) {
                showUpdate(false)
            } else if (currentStatus == StatusType.UPDATE_NECESSARY) {
                showUpdate(true)
            } else {
                showLogin(false)
            }
            return
        }
        showLogin(false)
    }

    override fun showBriteLinTerms() {
        val presenter = TermsActivationPresenter(false)
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    /**
     * Same effect as showFragment.
     */
    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    /**
     * Goes to signing if a login already succeeded, and otherwise to the login screen.
     */
    override fun skipUpdate() {
        if (loginInProgress) {
            showSigning()
        } else {
            showLogin(false)
        }
    }

    /**
     * Removes the presenter only if it is the top, compared with equals. In every case useCase is
     * then resynced to whatever is on top.
     */
    override fun detachPresenter(presenter: FlowStepPresenter) {
        if (presenterStack.size > 0 && presenterStack.last().equals(presenter)) {
            presenterStack.removeAt(presenterStack.size - 1)
        }
        currentPresenter()?.let {
            useCase = currentPresenter()?.useCase ?: useCase
        }
    }

    /**
     * Unlike showStartStepIfIdle, this replaces the stack whenever the use case is start, even if
     * presenters are stacked.
     */
    override fun attachView(view: FlowView) {
        super.attachView(view)
        if (useCase === SelriraUseCase.start) {
            val presenter = ActivationStartStep()
            replacePresenter(presenter)
            view.showPresenter(presenter, false)
        }
    }

    /**
     * Returns an empty array while no user list is known.
     */
    override fun userIds(): Array<UserIdInfo> {
        users?.let {
            return it
        }
        return arrayOf()
    }

    override fun currentUserId(): UserIdInfo? {
        return currentUser
    }

    fun currentPresenter(): FlowStepPresenter? {
        if (presenterStack.size > 0) {
            return presenterStack.last()
        }
        return null
    }

    override fun hasNoPendingSigning(): Boolean {
        return signingData == null
    }

    /**
     * Returns false both for a null list and for a single user.
     */
    override fun hasMultipleUsers(): Boolean {
        val users = this.users
        return users != null && users.size > 1
    }

    /**
     * Returns null when no user is logged in, and otherwise the sha256Hex of the user id.
     */
    override fun currentUserIdHash(): String? {
        return currentUser?.let {
            return it.userId.sha256Hex()
        }
    }

    /**
     * Pops the user chooser. If login is beneath it, the login state is reset and the chosen user
     * is forced.
     */
    override fun onUserSelected(selectedUser: UserIdInfo) {
        val removed = popPresenter()
        if (removed != null && currentPresenter() != null) {
            useCase = currentPresenter()!!.useCase
            view?.pushPresenter(removed)
            if (currentPresenter() is LoginPresenter) {
                (currentPresenter() as LoginPresenter).resetState()
                (currentPresenter() as LoginPresenter).forceUserSelection(selectedUser.userId)
            }
        }
    }

    override fun showAdditionalUserActivation() {
        useCase = SelriraUseCase.activationForAdditionalUser
        showActivation(false, false, null)
    }

    override fun activateAdditionalUser() {
        showAdditionalUserActivation()
    }

    /**
     * Only sets a flag and restarts the SDK service. The activation screen follows when the next
     * onUserListUpdated consumes the flag.
     */
    override fun requestAdditionalUser() {
        additionalUserPending = true
        AppComponents.mainComponent.selriraSdkService?.restart()
    }

    /**
     * Uses the same status choice as showUpdateOrLogin, but the fallback is signing instead of
     * login.
     */
    override fun showMainScreen() {
        if (currentStatus == StatusType.UPDATE_AVAILABLE) {
            showUpdate(false)
        } else if (currentStatus == StatusType.UPDATE_NECESSARY) {
            showUpdate(true)
        } else {
            showSigning()
        }
    }

    /**
     * Always false at this level.
     */
    override fun shouldContinueLogin(): Boolean {
        return false
    }

    override fun onDefaultUserReported() {
        biometricsPending = true

        // The router's default user is used as the user id to preselect. The default user is
        // cleared only when a login presenter is on top and that value is present.
        val loginPresenter = currentPresenter() as? LoginPresenter
        val preselectedUserId = AppComponents.mainComponent.linkedAppRouter?.getDefaultUser()
        if (loginPresenter != null && preselectedUserId != null) {
            loginPresenter.forceUserSelection(preselectedUserId)
            AppComponents.mainComponent.linkedAppRouter?.clearDefaultUser()

        }
        // A signing screen on top resumes a signing it had interrupted.
        val signingPresenter = currentPresenter() as? SigningPresenter
        signingPresenter?.resumeInterruptedSigning()
    }

    override fun closeDeviceName() {
        popAndShow()
    }

    /**
     * For example, with stack [Signing, FingerprintActivation, X], popping X leaves fingerprint
     * activation on top. It is marked finished and popped, and then signing reloads.
     */
    override fun returnToSigning() {
        popAndShow()
        val presenter = currentPresenter()
        if (presenter is SigningPresenter) {
            presenter.reloadSigning()
        } else if (presenter is FingerprintActivationPresenter) {
            presenter.setFinished(true)
            popAndShow()
            val next = currentPresenter()
            if (next is SigningPresenter) {
                next.reloadSigning()
            }
        }
    }

    /**
     * Both finishing and cancelling the PIN screen pop it and drop the fragment reference.
     */
    override fun finishPinScreen() {
        popAndShow()
        fragment = null
    }

    override fun cancelPinScreen() {
        popAndShow()
        fragment = null
    }

    /**
     * This and the other on* forwarders below reach only the top presenter, and only when it
     * implements the delegate. Otherwise the event is dropped.
     */
    override fun onPinChangeCancelled() {
        (currentPresenter() as? SelriraPinChangeDelegate)?.onPinChangeCancelled()
    }

    override fun onPinChangeStarted() {
        (currentPresenter() as? SelriraPinChangeDelegate)?.onPinChangeStarted()
    }

    /**
     * Any successful activation deactivates the security manager, locks the PIN, clears the
     * failed biometrics counter and drops the cached PIN before the top delegate is told.
     */
    override fun onActivationSucceeded(status: StatusType) {
        AppComponents.mainComponent.deviceSecurity?.setActivated(false)
        AppComponents.mainComponent.deviceSecurity?.lockPin()
        AppComponents.mainComponent.preferences?.remove("FailedBiometricsAttemptCount")
        pin = null
        // Stored so that showUpdateOrLogin and showMainScreen can route to an update screen.
        currentStatus = status
        (currentPresenter() as? SelriraActivationDelegate)?.onActivationSucceeded(status)
    }

    override fun showDeviceRegistration() {
        showActivation(true, false, null)
    }

    override fun onActivationFailed(status: StatusType) {
        (currentPresenter() as? SelriraActivationDelegate)?.onActivationFailed(status)
    }

    /**
     * Same effect as setFragment.
     */
    override fun showFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    /**
     * Clears the user list and sets the activation use case before deciding anything else.
     */
    override fun onActivationRequired() {
        this.users = arrayOf()
        useCase = SelriraUseCase.activation
        val activationDelegate = (currentPresenter() as? SelriraActivationDelegate)
        val loginDelegate = (currentPresenter() as? SelriraLoginDelegate)
        val activationStep = presenterStack.firstOrNull { it is SelriraActivationDelegate || it is WelcomePresenter }
        if (activationDelegate != null && activationStep == null) {
            return
        }
        if (activationDelegate != null) {
            activationDelegate.onActivationRequired()
        } else if (loginDelegate == null || !loginDelegate.shouldContinueLogin()) {
            var foundActivation = false;
            presenterStack.forEach {
                if (it is SelriraActivationDelegate || it is ActivationCodePresenter ) {
                    foundActivation = true
                }
            }
            if (!foundActivation) {
                val presenter = WelcomePresenter()
                replacePresenter(presenter)
                view?.showPresenter(presenter, false)
                val facade = AppComponents.mainComponent.linkedAppRouter
                if (facade != null && facade.hasOnboardingActivationCode()) {
                    val router = AppComponents.mainComponent.linkedAppRouter
                    if (router != null && !router.isOnboardingActivationCodeUsed()) {
                        showDeviceRegistration()
                    }
                }
            }
        }
    }

    /**
     * Ignored here. User lists take effect through onUserListUpdated and onUsersDeactivated.
     */
    override fun onUserListReceived(users: Array<UserIdInfo>) {
    }

    /**
     * Ignored outside an active session. Otherwise it clears signing data and login state before
     * routing.
     */
    override fun onUserListUpdated(users: Array<UserIdInfo>) {
        if (!sessionActive) {
            return
        }
        this.signingData = null
        this.users = users
        this.loginInProgress = false
        this.currentUser = null
        // In these use cases, a new user list must not pull the flow back to the login screen.
        val knownUseCases = arrayOf(SelriraUseCase.activation, SelriraUseCase.activationForAdditionalUser, SelriraUseCase.scanActivationCode, SelriraUseCase.mandatoryUpdate, SelriraUseCase.optionalUpdate)
        val loginPresenter = presenterStack.firstOrNull() { it is SelriraLoginDelegate }
        val currentPresenter = currentPresenter()

        // Routing is skipped only when a SigningPresenter on top reports a final state.
        if (currentPresenter == null || (currentPresenter !is SigningPresenter || !currentPresenter.isFinalState())) {
            // With activation on top and a login step lower in the stack, the login step receives
            // the list without being shown.
            if (currentPresenter is SelriraActivationDelegate && loginPresenter != null && loginPresenter is SelriraLoginDelegate) {
                loginPresenter.onUserListUpdated(users)
            } else if (currentPresenter is SelriraLoginDelegate) {
                useCase = SelriraUseCase.login
                currentPresenter.onUserListUpdated(users)
            } else if ((!knownUseCases.contains(useCase)) && !loginSkipped) {
                showLogin(false)
            }
        }
        val facade = AppComponents.mainComponent.linkedAppRouter
        if (facade != null && facade.hasOnboardingActivationCode()) {
            val router = AppComponents.mainComponent.linkedAppRouter
            // Returns before the additional-user flag, so that flag stays set for a later list
            // update.
            if (router != null && !router.isOnboardingActivationCodeUsed()) {
                showAdditionalUserActivation()
                return
            }
        }
        if (additionalUserPending) {
            additionalUserPending = false
            useCase = SelriraUseCase.activationForAdditionalUser
            showActivation(false, true, null)
        }
    }

    /**
     * Uses the activation use case and passes the user being reactivated. No BriteLin warning
     * suppression is requested.
     */
    override fun reactivateUser(reactivatingUserId: UserIdInfo?) {
        useCase = SelriraUseCase.activation
        showActivation(false, false, reactivatingUserId)
    }

    override fun onDeactivationFailed(status: StatusType) {
        (currentPresenter() as? SelriraDeactivationDelegate)?.onDeactivationFailed(status)
    }

    /**
     * The top deactivation delegate is told first. Then every login delegate on the stack receives
     * the remaining users through onUserListReceived.
     */
    override fun onUsersDeactivated(remainingUsers: Array<UserIdInfo>) {
        (currentPresenter() as? SelriraDeactivationDelegate)?.onUsersDeactivated(remainingUsers)
        presenterStack.forEach { (it as? SelriraLoginDelegate)?.onUserListReceived(remainingUsers)}
    }

    override fun requestBriteLinActivation() {
        briteLinPending = true
    }

    override fun closeSettings() {
        popAndShow()
    }

    /**
     * Records the login before forwarding, so a delegate that calls showMainScreen or skipUpdate
     * already sees the new status.
     */
    override fun onLoginSucceeded(userId: UserIdInfo, status: StatusType, loginOtp: String?) {
        loginInProgress = true
        currentUser = userId
        currentStatus = status
        (currentPresenter() as? SelriraLoginDelegate)?.onLoginSucceeded(userId, status, loginOtp)
    }

    /**
     * Pops the activation screen, and useCase follows the screen beneath.
     */
    override fun closeActivation() {
        val removed = popPresenter()
        val current = currentPresenter()
        if (removed != null && current != null) {
            useCase = current.useCase
            view?.pushPresenter(removed)
        }
    }

    override fun onLoginFailed(userId: UserIdInfo?, remainingRetryCount: Int, retryDelay: Int, status: StatusType) {
        loginInProgress = false
        currentUser = null
        (currentPresenter() as? SelriraLoginDelegate)?.onLoginFailed(userId, remainingRetryCount, retryDelay, status)
    }

    /**
     * Sent to every signing delegate on the stack, not only the top, and kept for a
     * SigningPresenter created later.
     */
    override fun onSigningDataReceived(displayData: String) {
        if (reinitRequired) {
            return
        }
        signingData = displayData
        presenterStack.forEach { (it as? SelriraSigningDelegate)?.onSigningDataReceived(displayData) }
    }

    override fun getCachedPin(): String? {
        return pin
    }

    /**
     * Kept locally and also passed to the SDK service.
     */
    override fun registerPushToken(pushToken: String) {
        this.pushToken = pushToken
        AppComponents.mainComponent.selriraSdkService?.setPushToken(pushToken)
    }

    /**
     * With login on top, the block is reported as a login failure with zero retries and zero
     * delay, and the SDK service is destroyed. Otherwise only a fatal error dialog is shown.
     */
    override fun onPinBlocked() {
        if (currentPresenter() is SelriraLoginDelegate) {
            loginInProgress = false
            currentUser = null
            (currentPresenter() as SelriraLoginDelegate).onLoginFailed(null, 0, 0, StatusType.PIN_BLOCKED)
            val helper = AppComponents.mainComponent.selriraSdkService
            helper?.destroy()
        } else {
            view?.showFatalErrorDialog()
        }
    }

    override fun showPinChange() {
        val presenter = PinChangePresenter()
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    override fun showDeviceName() {
        val presenter = DeviceNamePresenter()
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    override fun declineBriteLinTerms() {
        popAndShow()
    }

    /**
     * Opens the deactivation screen with the full user list, so users must already be known.
     */
    override fun switchUser(currentUserId: UserIdInfo) {
        useCase = SelriraUseCase.changeUser
        showChangeUser(currentUserId)
    }

    override fun onPinChangeFailed(status: StatusType) {
        (currentPresenter() as? SelriraPinChangeDelegate)?.onPinChangeFailed(status)
    }

    /**
     * The PIN is stored only when the top presenter handled the change, the security manager is
     * supported, a single-user PIN is cached and a fragment is available.
     */
    override fun onPinChangeSucceeded() {
        val pinChangeDelegate = currentPresenter()
        if (pinChangeDelegate is SelriraPinChangeDelegate) {
            pinChangeDelegate.onPinChangeSucceeded()
            val securityManager = AppComponents.mainComponent.deviceSecurity
            if (securityManager != null && securityManager.isSupported() && pin != null && fragment != null) {
                AppComponents.mainComponent.deviceSecurity?.storePin(fragment!!, pin!!, object: PinValidator {
                    // Clears the fragment in both outcomes. On a biometrics error it locks the
                    // PIN, deactivates the security manager and returns true. Without an error it
                    // returns false.
                    override fun validatePin(pin: String?, error: BiometricsAuthenticationError?): Boolean {
                        setFragment(null)
                        if (error != null) {
                            AppComponents.mainComponent.deviceSecurity?.lockPin()
                            AppComponents.mainComponent.deviceSecurity?.setActivated(false)
                            return true
                        }
                        return false

                    }
                })
            }
        }
    }

    /**
     * Uses !hasMultipleUsers, so zero users also qualifies here, unlike the exactly-one check in
     * showPendingPrompts. For example, with users null and strong hardware, this returns true.
     */
    override fun shouldOfferBriteLin(): Boolean {
        val securityManager = AppComponents.mainComponent.deviceSecurity
        if (securityManager != null && !securityManager.hasShownBriteLinActivation()) {
            if (securityManager.hasStrongBiometricHardware() && !hasMultipleUsers()) {
                return true
            }
        }
        return false
    }

    override fun showBriteLinTermsFromSettings() {
        val presenter = TermsActivationPresenter(true)
        addPresenter(presenter)
        view?.showPresenter(presenter, true)
    }

    /**
     * The return value is always true. The delegate's answer only decides whether login is marked
     * skipped, and signingData is cleared only when a signing delegate is on top. The same pattern
     * holds for onSigningFailed and onSigningSucceeded.
     */
    override fun onSigningCancelled(status: StatusType): Boolean {
        val signingDelegate = currentPresenter() as? SelriraSigningDelegate
        val isProcessed: Boolean
        if (signingDelegate != null) {
            isProcessed = signingDelegate.onSigningCancelled(status)
            signingData = null
        } else {
            isProcessed = true
        }
        if (isProcessed) {
            setLoginSkipped()
        }
        return true
    }

    override fun onSigningFailed(status: StatusType): Boolean {
        val signingDelegate = currentPresenter() as? SelriraSigningDelegate
        val isProcessed: Boolean
        if (signingDelegate != null) {
            isProcessed = signingDelegate.onSigningFailed(status)
            signingData = null
        } else {
            isProcessed = true
        }
        if (isProcessed) {
            setLoginSkipped()
        }
        return true
    }

    override fun onSigningSucceeded(): Boolean {
        val signingDelegate = currentPresenter() as? SelriraSigningDelegate
        val isProcessed: Boolean
        if (signingDelegate != null) {
            isProcessed = signingDelegate.onSigningSucceeded()
            signingData = null
        } else {
            isProcessed = true
        }
        if (isProcessed) {
            setLoginSkipped()
        }
        return true
    }

    /**
     * The PIN is kept only with exactly one user. A null list makes the comparison false.
     */
    override fun onPinReceived(pin: String) {
        if(users?.size == 1) {
            this.pin = pin
        }
    }

    /**
     * Marks login as skipped whether or not the login screen is presented.
     */
    override fun skipLogin(presentLogin: Boolean) {
        loginSkipped = true
        if (presentLogin) {
            showLogin(true)
        }
    }

    /**
     * Ending a session resets every per-session flag, including the cached PIN and current user,
     * and then clears the default user and the onboarding activation code. Starting one only
     * rebuilds the start screen when nothing is on the stack.
     */
    override fun setSessionActive(active: Boolean) {
        sessionActive = active
        if (!active) {
            callWarningShown = false
            biometricsPending = false
            additionalUserPending = false
            pin = null
            briteLinPending = false
            notificationPromptShown = false
            loginSkipped = false
            reinitRequired = false
            loginInProgress = false
            currentUser = null

            val presenter = currentPresenter()
            previousUseCase = presenter?.useCase
            // Because && binds tighter than ||, the signing case needs a recently signed
            // SigningPresenter. Activation, code scanner or welcome on top keep the stack and the
            // use case unchanged.
            val keepPresenter = presenter is SigningPresenter && presenter.isRecentlySigned() ||
                (currentPresenter() is SelriraActivationDelegate) ||
                (currentPresenter() is ActivationCodePresenter) ||
                (currentPresenter() is WelcomePresenter)

            if (!keepPresenter) {
                useCase = SelriraUseCase.start
                presenterStack.clear()
            }

            AppComponents.mainComponent.linkedAppRouter?.clearDefaultUser()
            AppComponents.mainComponent.linkedAppRouter?.clearOnboardingActivationCode()
        } else {
            if (useCase === SelriraUseCase.start && presenterStack.isEmpty()) {
                if (previousUseCase == SelriraUseCase.welcome ||
                    previousUseCase == SelriraUseCase.start ||
                    previousUseCase == SelriraUseCase.activation ||
                    previousUseCase == SelriraUseCase.login) {
                    // After a session ends in one of these use cases, re-showing the start step
                    // waits 500 ms so other navigation can fill the stack first. showStartStepIfIdle
                    // checks the state again when it runs and does nothing if a presenter was
                    // added meanwhile.
                    Handler(Looper.getMainLooper()).postDelayed({ showStartStepIfIdle() }, 500)
                } else {
                    // For any other previous use case, including null, the idle check runs at
                    // once.
                    showStartStepIfIdle()
                }
            }
        }
    }

    /**
     * Sends one GET request to the URL in params[0] and ignores the response. Every exception is
     * swallowed, so a failing request has no visible effect.
     */
    class PingTask : AsyncTask<String, String, Unit>() {
        override fun doInBackground(vararg params: String): Unit? {
            try {
                // Tags this thread's socket traffic with the thread id for TrafficStats
                // accounting.
                TrafficStats.setThreadStatsTag(Thread.currentThread().getId().toInt())
                var urlConnection: HttpURLConnection? = null
                val url = URL(params[0])

                val connection = url.openConnection()
                if (connection is HttpURLConnection) {
                    urlConnection = connection
                }

                if (urlConnection != null) {
                    urlConnection!!.setRequestMethod("GET")
                    urlConnection!!.setRequestProperty("Cache-Control", "no-cache")
                    // Caching is disabled so that each call actually reaches the server.
                    urlConnection!!.useCaches = false
                    urlConnection!!.defaultUseCaches = false
                    // Reading the response code is what sends the request and waits for the reply.
                    // The value is discarded.
                    urlConnection.responseCode
                }
            } catch (ex: Exception) {
            }

            // The AsyncTask result type is Unit, so null is returned as there is nothing to
            // deliver.
            return null
        }
    }
}
