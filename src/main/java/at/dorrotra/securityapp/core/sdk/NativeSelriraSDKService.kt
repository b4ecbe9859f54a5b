package at.dorrotra.securityapp.core.sdk

import app.lifecycle.ActivityTracker
import app.logging.AppLogger
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import com.selrira.wrapper.events.ActivateEvent
import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.AddUserEvent
import com.selrira.wrapper.events.AddUserResultEvent
import com.selrira.wrapper.events.AppVersion
import com.selrira.wrapper.events.ConfirmationType
import com.selrira.wrapper.events.DeleteUserEvent
import com.selrira.wrapper.events.DeleteUserResultEvent
import com.selrira.wrapper.events.DisplayConfirmationEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDeviceInformationEvent
import com.selrira.wrapper.events.GetDeviceInformationResultEvent
import com.selrira.wrapper.events.LoginEvent
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.wrapper.events.ProvideSetNewPinEvent
import com.selrira.wrapper.events.ReactivationEvent
import com.selrira.wrapper.events.ReactivationResultEvent
import com.selrira.wrapper.events.RestartEvent
import com.selrira.wrapper.events.SetDeviceNameEvent
import com.selrira.wrapper.events.SetDeviceNameResultEvent
import com.selrira.wrapper.events.SetPushTokenEvent
import com.selrira.wrapper.events.StartChangePinEvent
import com.selrira.wrapper.events.StartEvent
import com.selrira.wrapper.events.StartTransactionEvent
import com.selrira.wrapper.events.StatusType
import com.selrira.wrapper.events.UserIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Service implementation responsible for managing SELRIRA SDK operations.
 *
 * This service handles the lifecycle of the SELRIRA SDK, manages user authentication,
 * device activation, and transaction signing operations. It coordinates between
 * the SELRIRA SDK layer and the application's delegation system.
 *
 * The service manages several key responsibilities:
 * - SDK initialization and configuration
 * - User authentication
 * - Device activation and deactivation
 * - Transaction signing coordination
 * - Push notification token management
 *
 * @property delegate The delegate responsible for handling SDK callbacks
 * @property propertyDelegate The delegate responsible for managing SDK properties
 */
open class NativeSelriraSDKService(
    internal val delegate: SelriraSDKServiceDelegate?, internal val propertyDelegate: SelriraPropertyDelegate?
) : SelriraSDKService {
    /**
     * Stays null until checkCompatibility succeeds. Until then every call made through the safe-call
     * on it is silently dropped, and no result callback fires.
     */
    internal var masterController: McHandler? = null
        private set

    // coroutines scope
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private var pushToken: String? = null

    // SDK start/stop
    private var isSuspended = false
    /**
     * True at first, so the first checkCompatibility sends a full StartEvent. restart clears it.
     */
    private var shouldStartSDK = true
    private var shouldInitialize = false
    private var initialized = false
    private var isWaitingForSuspend = false
    private var shouldResumeAfterSuspendFinish = false
    private var waitingForResumeToFinish = false

    // initialization parameters
    private var appLocale: String? = null
    private var appVersion: String? = null
    private var appName: String? = null

    override fun pause() {
        isWaitingForSuspend = true
        mainScope.launch {
            masterController?.suspendMasterController()
            isSuspended = true
            isWaitingForSuspend = false
            // A resume that arrived while this suspend was still running is replayed here. It runs
            // after isSuspended is set, so it takes the suspended branch of resume.
            if (shouldResumeAfterSuspendFinish) {
                shouldResumeAfterSuspendFinish = false
                resume()
            }
        }
    }

    override fun resume() {
        if (isSuspended) {
            mainScope.launch {
                masterController?.resumeMasterController()
                isSuspended = false
                // Skips the restart if a newer suspend began while this resume was running, so the
                // SDK is not restarted just before it is suspended again.
                if (!isWaitingForSuspend) {
                    restart()
                }
            }
        } else if (isWaitingForSuspend) {
            // Resume cannot act yet because the suspend coroutine has not finished. It is recorded
            // and replayed when that suspend completes.
            shouldResumeAfterSuspendFinish = true
        }
    }

    override fun restart() {
        // Clearing this flag makes the next checkCompatibility send a RestartEvent with only locale,
        // version and name, instead of a full StartEvent with config and certificates.
        shouldStartSDK = false
        initializeIfReady()
    }

    open fun getPropertyDelegate(): SelriraPropertyDelegate? = propertyDelegate

    /**
     * Notifies the delegate of signing status changes.
     *
     * Handles different signing scenarios based on the event status and delegates
     * appropriate callbacks to the delegate.
     *
     * @param eventStatus The status of the signing operation
     */
    fun notifySigningStatus(eventStatus: StatusType) {
        when (eventStatus) {
            // OK means the confirmation sent by confirmSigning was accepted; the cancel and timeout
            // statuses below report a transaction that was rejected, cancelled or expired.
            StatusType.OK -> getDelegate()?.onSigningSucceeded()
            StatusType.USER_CANCEL -> getDelegate()?.onSigningCancelled(eventStatus)
            StatusType.USER_CONFIRMATION_TIMEOUT -> getDelegate()?.onSigningCancelled(eventStatus)
            StatusType.SERVER_CANCEL -> getDelegate()?.onSigningCancelled(eventStatus)
            else -> getDelegate()?.onSigningFailed(eventStatus)
        }
    }

    /**
     * Initializes the SDK if all required parameters are available.
     */
    fun initializeIfReady() {
        val locale = appLocale
        val version = appVersion
        val name = appName
        
        // Does nothing until all three parameters have been stored by an earlier checkCompatibility.
        if (locale != null && version != null && name != null) {
            checkCompatibility(locale, version, name)
        }
    }

    /**
     * Configures whether the SDK should start fresh or restart.
     *
     * @param shouldStartSDK If true, performs a fresh SDK start; otherwise restarts
     */
    fun setShouldStartSDK(shouldStartSDK: Boolean) {
        this.shouldStartSDK = shouldStartSDK
    }

    /**
     * Starts transaction handling by forwarding the start transaction event.
     */
    fun startTransaction() {
        AppLogger.logger.info("Selrira: Starting transaction handling")

        ioScope.launch { masterController?.forwardEvent(StartTransactionEvent()) }
    }

    /**
     * Confirms the pending transaction with the provided display data.
     *
     * @param displayData The data displayed for the confirmation
     */
    override fun confirmSigning(displayData: String) {
        AppLogger.logger.info("Selrira: confirmTransaction")

        ioScope.launch {
            masterController?.forwardEvent(DisplayConfirmationEvent(ConfirmationType.OK, displayData))
        }
    }

    /**
     * Cancels the pending transaction.
     */
    override fun cancelSigning() {
        AppLogger.logger.info("Selrira: cancelTransaction")

        ioScope.launch {
            // A cancel carries no display data, so an empty string is sent.
            masterController?.forwardEvent(DisplayConfirmationEvent(ConfirmationType.CANCEL, ""))
        }
    }

    /**
     * Stores the push notification token for the current device.
     *
     * @param token The push notification token
     */
    override fun setPushToken(token: String) {
        this.pushToken = token
    }

    /**
     * Sends the stored push token to the SELRIRA SDK if one is set.
     */
    internal fun setPushTokenToSDK() {
        // Nothing is sent when no token has been stored.
        if (pushToken != null) {
            ioScope.launch {
                // The stored token has no prefix. "GCM:" is prepended only when it is sent to the
                // SDK.
                masterController?.postEvent(SetPushTokenEvent("GCM:$pushToken"))?.then { }
            }
        }
    }

    /**
     * Stores the initialization parameters and starts the SDK on a background thread.
     *
     * @param locale The current app locale
     * @param version The current app version
     * @param appName The app name
     * @return always true
     */
    override fun checkCompatibility(locale: String, version: String, appName: String): Boolean {
        // Only initialize if app is in foreground and has context
        if (!ActivityTracker.isForeground || Application.instance == null) return true

        // Parameters are stored before the suspended check so that resume, through restart and
        // initializeIfReady, can start the SDK later with them. The background or no-Application
        // early return above stores nothing, so a later initializeIfReady stays a no-op until
        // checkCompatibility succeeds once.
        appLocale = locale
        appVersion = version
        this@NativeSelriraSDKService.appName = appName

        // While suspended, no McHandler is created and nothing starts. The stored parameters are
        // used when resume calls restart.
        if (isSuspended) return true

        shouldInitialize = true
        // The version must have at least three dot-separated integer parts, e.g. "4.12.3" gives
        // major 4, minor 12, build 3. "4.12" throws IndexOutOfBoundsException and "4.12.3-rc"
        // throws NumberFormatException, both on the caller's thread before any SDK work starts.
        // Parts after the third are ignored.
        val versionParts = version.split(".")

        val major = versionParts[0].toInt()
        val minor = versionParts[1].toInt()
        val build = versionParts[2].toInt()

        // A new McHandler replaces any previous one on every successful checkCompatibility. It is assigned
        // before the start thread runs, so events posted right after this returns go to the new
        // handler.
        masterController = McHandler(Application.instance!!, this, getDelegate())
        initialized = true
        // Reading the assets and building the start event happen off the caller's thread. The SDK
        // start itself then runs on the IO dispatcher.
        Thread {
            // Log when starting SDK
            AppLogger.logger.info("Selrira: Initializing SDK")

            // Load SDK configuration from assets
            val sdkConfig = Application.instance!!.assets.open("sdk_config.xml")
            val sdkConfigData = ByteArray(sdkConfig.available())
            sdkConfig.read(sdkConfigData)
            sdkConfig.close()

            // Load trusted certificates for SDK
            val trustedCertsFile = Application.instance!!.assets.open("trusted.pem")
            val trustedCertsData = ByteArray(trustedCertsFile.available())
            trustedCertsFile.read(trustedCertsData)
            trustedCertsFile.close()
            // trimIndent removes the common leading indentation and the blank first and last lines
            // from the PEM text.
            val trustedCertsString = trustedCertsData.decodeToString().trimIndent()

            // Determine whether to start SDK fresh or restart
            val startType: EventFrameworkEvent = if (shouldStartSDK) StartEvent(
                locale, AppVersion(major, minor, build), appName, """{
  "useScp": false,
  "useSmartScreen": false,
  "astServerBackend": "ssms",
  "useTokenBasedLogin": false,
  "ssms": {
    "allowOfflinePinVerification": false
  }
}""", "", sdkConfigData, trustedCertsString
            ) else RestartEvent(locale, AppVersion(major, minor, build), appName)

            ioScope.launch { startSdk(this@NativeSelriraSDKService, startType) }
        }.start()
        return true
    }

    /**
     * Attempts to log in a user with the provided credentials.
     *
     * @param userId The user identifier containing tenant and user ID
     * @param pin The user's PIN for authentication
     */
    override fun login(userId: UserIdInfo, pin: String) {
        AppLogger.logger.info("Selrira: Attempting login for user")
        ioScope.launch {
            masterController?.postEvent(
                LoginEvent(
                    UserIdentifier(userId.tenantId, userId.userId), pin
                )
            )?.then {
                handleLoginResult(userId, it)
            }
        }
    }

    private fun handleLoginResult(userId: UserIdInfo, event: EventFrameworkEvent) {
        if (event is LoginResultEvent) {
            // The update statuses count as a successful login, so an available or required update
            // does not block the user.
            if (event.status == StatusType.OK || event.status == StatusType.UPDATE_NECESSARY || event.status == StatusType.UPDATE_AVAILABLE) {
                // Result callbacks are moved to the main dispatcher before the delegate hooks run.
                mainScope.launch { loginSucceeded(userId, event) }
            } else if (event.status == StatusType.FAILED && event.retryCounter == 0) {
                mainScope.launch { loginRetriesExhausted() }
            } else {
                mainScope.launch { loginFailed(userId, event) }
            }
        }
    }

    /**
     * Requests the start of the PIN change process.
     */
    override fun startPinChange() {
        ioScope.launch {
            masterController?.postEvent(StartChangePinEvent())?.then {
                handleStartChangePinResult(it)
            }
        }
    }

    /**
     * The result event is not inspected. Any reply reports that the PIN change started.
     */
    private fun handleStartChangePinResult(event: EventFrameworkEvent) {
        mainScope.launch { pinChangeStarted() }
    }

    /**
     * Changes the user's PIN from the current to the new value.
     *
     * @param currentPin The current PIN
     * @param newPin The new PIN to set
     */
    override fun changePin(currentPin: String, newPin: String) {
        ioScope.launch { masterController?.forwardEvent(ProvideSetNewPinEvent(currentPin, newPin)) }
    }

    /**
     * Notifies the PIN change delegate.
     */
    override fun cancelPinChange() {
        getDelegate()?.onPinChangeCancelled()
    }

    /**
     * Activates a new user with the provided credentials.
     *
     * If a user is already activated, adds the new user; otherwise performs initial activation.
     *
     * @param userId The user identifier containing tenant and user ID
     * @param activationCode The activation code provided by the service
     * @param pin The PIN to set for the user
     */
    override fun activateUser(userId: UserIdInfo, activationCode: String, pin: String) {
        // Check if any user is already activated
        val activeUser = AppComponents.mainComponent.appFlowPresenter?.userIds()?.isNotEmpty() ?: false

        // A null app flow or an empty user list means no user is active, so the first
        // activation is used. Otherwise the user is added alongside the existing ones.
        if (activeUser) {
            // Add user when another user is already active
            ioScope.launch {
                masterController?.postEvent(
                    AddUserEvent(
                        UserIdentifier(userId.tenantId, userId.userId), activationCode, pin, false
                    )
                )?.then {
                    handleAddUserResult(it)
                }
            }
        } else {
            // Activate user when no user is active
            ioScope.launch {
                masterController?.postEvent(
                    ActivateEvent(
                        UserIdentifier(userId.tenantId, userId.userId), activationCode, pin, false
                    )
                )?.then {
                    handleActivationResult(it)
                }
            }
        }
    }

    private fun handleAddUserResult(event: EventFrameworkEvent?) {
        if (event is AddUserResultEvent) {
            // Uses the same success set as login: OK and both update statuses. Any other status is
            // reported as a failure.
            if (event.status != StatusType.OK && event.status != StatusType.UPDATE_NECESSARY && event.status != StatusType.UPDATE_AVAILABLE) {
                mainScope.launch { addUserFailed(event) }
            } else {
                mainScope.launch { addUserSucceeded(event) }
            }
        }
    }

    private fun handleActivationResult(event: EventFrameworkEvent?) {
        if (event is ActivationResultEvent) {
            if (event.status != StatusType.OK && event.status != StatusType.UPDATE_NECESSARY && event.status != StatusType.UPDATE_AVAILABLE) {
                mainScope.launch { activationFailed(event) }
            } else {
                mainScope.launch { activationSucceeded(event) }
            }
        }
    }

    /**
     * Deactivates a user from the device.
     *
     * @param userId The user identifier containing tenant and user ID
     */
    override fun deactivateUser(userId: UserIdInfo) {
        AppLogger.logger.info("Selrira: Deactivating user")
        ioScope.launch {
            masterController?.postEvent(
                DeleteUserEvent(
                    UserIdentifier(
                        userId.tenantId, userId.userId
                    )
                )
            )?.then {
                handleDeleteUserResult(it)
            }
        }
    }

    private fun handleDeleteUserResult(event: EventFrameworkEvent?) {
        if (event is DeleteUserResultEvent) {
            // Only OK counts as success here. Update statuses are reported as failures.
            if (event.status == StatusType.OK) {
                mainScope.launch { deactivateUserSucceeded(event) }
            } else {
                mainScope.launch { deactivateUserFailed(event) }
            }
        }
    }

    /**
     * Retrieves device information for the currently logged-in user.
     */
    override fun requestDeviceName() {
        // Does nothing, and calls no delegate, when no user is logged in.
        val loggedInUser = AppComponents.mainComponent.appFlowPresenter?.currentUserId() ?: return
        ioScope.launch {
            masterController?.postEvent(
                GetDeviceInformationEvent(UserIdentifier(loggedInUser.tenantId, loggedInUser.userId))
            )?.then {
                handleDeviceInformationResult(it)
            }
        }
    }

    private fun handleDeviceInformationResult(event: EventFrameworkEvent?) {
        // Unlike the other result handlers, any unexpected event type here is reported as a
        // failure instead of being ignored.
        if (event is GetDeviceInformationResultEvent) {
            mainScope.launch { deviceInformationReceived(event) }
        } else {
            mainScope.launch { deviceInformationFailed() }
        }
    }

    /**
     * Sets the name of this device in the SELRIRA SDK.
     *
     * @param name The device name to set
     */
    override fun setDeviceName(name: String) {
        ioScope.launch {
            masterController?.postEvent(SetDeviceNameEvent(name))?.then {
                handleSetDeviceNameResult(it)
            }
        }
    }

    private fun handleSetDeviceNameResult(event: EventFrameworkEvent?) {
        if (event is SetDeviceNameResultEvent) {
            if (event.status == StatusType.OK) {
                mainScope.launch { setDeviceNameSucceeded() }
            } else {
                mainScope.launch { setDeviceNameFailed(event) }
            }
        }
    }

    override fun reactivateUser(
        userId: UserIdInfo, activationCode: String, pin: String
    ) {
        ioScope.launch {
            masterController?.postEvent(
                ReactivationEvent(
                    UserIdentifier(userId.tenantId, userId.userId), activationCode, pin, false
                )
            )?.then {
                handleReactivationResult(it)
            }
        }
    }

    private fun handleReactivationResult(event: EventFrameworkEvent?) {
        if (event is ReactivationResultEvent) {
            if (event.status != StatusType.OK && event.status != StatusType.UPDATE_NECESSARY && event.status != StatusType.UPDATE_AVAILABLE) {
                mainScope.launch { reactivationFailed(event) }
            } else {
                mainScope.launch { reactivationSucceeded(event) }
            }
        }
    }

    override fun destroy() {
    }

    override fun stop() {
    }

    // Result functions: each hands the event to its handler or notifier class.

    private fun startSdk(service: NativeSelriraSDKService, event: EventFrameworkEvent) =
        EventPostHandler(service, event).handle()

    private fun loginSucceeded(userId: UserIdInfo, event: EventFrameworkEvent) =
        LoginSucceededNotifier(this, userId, event)(mainScope)

    private fun loginRetriesExhausted() = PinBlockedNotifier(this)(mainScope)

    private fun loginFailed(userId: UserIdInfo, event: EventFrameworkEvent) =
        LoginFailedNotifier(this, userId, event)(mainScope)

    private fun pinChangeStarted() = PinChangeStartedNotifier(this)(mainScope)

    private fun addUserFailed(event: EventFrameworkEvent) = AddUserFailureHandler(this, event).handle()

    private fun addUserSucceeded(event: EventFrameworkEvent) = AddUserSucceededHandler(this, event).handle()

    private fun activationFailed(event: EventFrameworkEvent) = ActivationFailureHandler(this, event).handle()

    private fun activationSucceeded(event: EventFrameworkEvent) =
        ActivationSucceededHandler(this, event).handle()

    private fun deactivateUserSucceeded(event: EventFrameworkEvent) = DeleteUserListHandler(event, this).handle()

    private fun deactivateUserFailed(event: EventFrameworkEvent) = DeleteUserFailureHandler(this, event).handle()

    private fun deviceInformationReceived(event: EventFrameworkEvent) = DeviceNameHandler(this, event).handle()

    private fun deviceInformationFailed() = DevicePropertiesLoadFailedHandler(this).handle()

    private fun setDeviceNameSucceeded() = PropertiesUpdatedNotifier(this)(mainScope)

    private fun setDeviceNameFailed(event: EventFrameworkEvent) = PropertyErrorNotifier(this, event)(mainScope)

    private fun reactivationFailed(event: EventFrameworkEvent) = ActivationFailedNotifier(this, event)(mainScope)

    private fun reactivationSucceeded(event: EventFrameworkEvent) = ReactivationSucceededNotifier(this, event)(mainScope)

    /**
     * Retrieves the configured delegate for this service.
     *
     * @return The delegate instance that handles SDK callbacks
     */
    open fun getDelegate(): SelriraSDKServiceDelegate? = delegate
}
