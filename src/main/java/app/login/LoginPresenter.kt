/*
 * Drives the login screen for PIN and biometric login by pushing titles, hints, hint colours and
 * action texts into the UserSessionStore subjects, and by handling the SDK callbacks of
 * SelriraLoginDelegate. The `state` property is the hub: submitPin, canSwitchUser, clearLockout
 * and onUserListUpdated branch on it, and every assignment refreshes the view. A PIN submission
 * sets LockoutFailure and calls the SDK login; onLoginFailed then moves to StatusFailure or back
 * to ConnectionFailure with a retry hint, while onLoginSucceeded opens the main screen. The
 * biometric path reads a stored PIN through deviceSecurity, sends it into the same SDK login, and
 * keeps a failure counter in preferences that locks biometrics at three.
 */
package app.login

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.activation.contract.FlowStepPresenter
import app.lifecycle.ActivityTracker
import app.logging.AppLogger
import app.mvp.SubscribingPresenter
import app.resources2.addIfNotNull
import app.resources2.getStringFromResource
import app.resources2.maskAllButLastFour
import app.resources2.removeSpaces
import app.resources2.sha256Hex
import app.resources2.stripAbnaSuffix
import app.routing.PinValidator
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.BiometricsAuthenticationError
import at.dorrotra.securityapp.core.sdk.SelriraLoginDelegate
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import com.selrira.wrapper.events.StatusType
import rx.subjects.BehaviorSubject

/**
 * The constructor flag only gates the automatic prompt in updateBiometricAppearance; the
 * fingerprint icon branch there still runs when it is set.
 */
class LoginPresenter(preventAutomaticBiometricsLoginAttempt: Boolean) : SubscribingPresenter<LoginView>(),
  FlowStepPresenter, SelriraLoginDelegate {
  // Whether the automatic biometrics login attempt is suppressed
  private val preventAutoBiometrics = preventAutomaticBiometricsLoginAttempt
  // Set while a login started from biometrics is in progress
  private var biometricPending = false
  /**
   * True from the moment a prompt is scheduled or started until validatePin is called back; it is
   * read through isBiometricPrompting and can also be set from outside.
   */
  private var biometricPrompting = false
  // Current login state; switching into ConnectionFailure clears the entered PIN
  var state: LoginFailureState = LoginFailureState.GenericFailure()
    set(newValue) {
      // The PIN is cleared only on a transition into ConnectionFailure, so assigning
      // ConnectionFailure again while already in it keeps the typed PIN.
      if (newValue is LoginFailureState.ConnectionFailure
        && field !is LoginFailureState.ConnectionFailure
      ) {
        // viewModel.pinSubject holds the entered PIN; submitPin reads it as the PIN, and null
        // clears it.
        viewModel.pinSubject.onNext(null)
      }
      field = newValue
      // Every assignment, even of an equal state, asks an attached view to refresh; with no view
      // attached the state is still stored.
      view?.refresh()
    }
  // Biometrics error and icon state exposed to the view
  val titleSubject: BehaviorSubject<String?> = BehaviorSubject.create()
  val messageSubject: BehaviorSubject<String> = BehaviorSubject.create()
  /**
   * Starts as false so subscribers get a value at once, while the title, message and icon subjects
   * start without one.
   */
  val errorVisible: BehaviorSubject<Boolean> = BehaviorSubject.create(false)
  /**
   * Null is pushed whenever the fingerprint icon is not to be offered.
   */
  val iconSubject: BehaviorSubject<Int?> = BehaviorSubject.create()
  // View state of the login screen
  val viewModel = UserSessionStore()

  override val useCase: SelriraUseCase
    get() = SelriraUseCase.login

  /**
   * Fills the fixed screen texts and enables login, then ties every PIN change to onPinTextChanged
   * through a subscription kept in subscriptions.
   */
  init {
    this.viewModel.titleSubject.onNext(getStringFromResource(R.string.login_title))
    this.viewModel.placeholderSubject.onNext(getStringFromResource(R.string.login_pin_input_placeholder))
    this.viewModel.hintColorSubject.onNext(R.color.inputHint)
    this.viewModel.loginEnabledSubject.onNext(true)
    subscriptions.addIfNotNull(this.viewModel.pinSubject.subscribe { pin ->
      onPinTextChanged(
        pin
      )
    })
  }

  /**
   * Ignores its argument and reads pinSubject directly; it restores the normal hint and colour,
   * for example after submitPin turned them into the no-PIN error, but only when a user is chosen,
   * the PIN without spaces is non-null and the state is ConnectionFailure.
   */
  private fun onPinTextChanged(s: String?) {
    if (viewModel.userIdSubject.value != null &&
      removeSpaces(viewModel.pinSubject.value) != null &&
      state is LoginFailureState.ConnectionFailure
    ) {
      viewModel.hintSubject.onNext(
        Application.instance!!.getString(
          R.string.login_pin_input_hint,
          viewModel.userIdSubject.value!!.displayValue.maskAllButLastFour()
        )
      )
      viewModel.hintColorSubject.onNext(R.color.inputHint)
    }
  }

  /**
   * Two independent checks, either of which gives true: the selected userId must end with the
   * router's default user, and its SHA-256 hex must equal the stored default hash. For example,
   * userId "AB1234" and default user "1234" pass the first check.
   */
  private val hasUserMismatch: Boolean get() {
    // True when the selected user differs from the default user or the default login user
    if (viewModel.selectedUserId != null) {
      val defaultUserId =
        AppComponents.mainComponent.linkedAppRouter?.getDefaultUser()
      // A null default user skips this check.
      if (defaultUserId != null && !viewModel.selectedUserId!!.userId.endsWith(defaultUserId)) {
        return true
      }
      val defaultSha = AppComponents.mainComponent.preferences?.getString("defaultloginuseridhash")
      if (defaultSha != null && defaultSha != viewModel.selectedUserId!!.userId.sha256Hex()) {
        return true
      }
    }
    return false
  }

  /**
   * Only a StatusFailure carrying LOCKED_USER answers true; every other state and status answers
   * false.
   */
  override fun shouldContinueLogin(): Boolean {
    val currentState = state
    return currentState is LoginFailureState.StatusFailure && currentState.status == StatusType.LOCKED_USER
  }

  // region Biometrics
  fun startBiometricAuth(fragment: Fragment) {
    // Set before the stored PIN is requested so the screen knows a prompt is open; the validatePin
    // callback clears it again on every outcome.
    biometricPrompting = true
    AppComponents.mainComponent.deviceSecurity?.readStoredPin(fragment,
      object : PinValidator {
        // Returns true only on the path where the third failure locks biometrics; all other paths
        // return false.
        override fun validatePin(
          input: String?,
          error: BiometricsAuthenticationError?,
        ): Boolean {
          biometricPrompting = false

          // Logs in the selected user, as the PIN login does.
          val userId = viewModel.userIdSubject.value

          // A PIN with no selected user also falls into the else branch, where it counts as a
          // failure unless the error is Cancel.
          if (input != null && userId != null) {
            AppComponents.mainComponent.preferences
              ?.remove("FailedBiometricsAttemptCount")
            AppComponents.mainComponent.appFlowPresenter?.onPinReceived(input)
            // Marks this login as biometric, so a wrong-PIN answer in onLoginFailed
            // deactivates biometrics.
            biometricPending = true
            // LockoutFailure makes submitPin a no-op, so a second login cannot be sent until
            // onLoginFailed changes the state.
            state = LoginFailureState.LockoutFailure()
            AppComponents.mainComponent.selriraSdkService
              ?.login(userId, input)
          } else {
            // Count failed biometric attempts; cancelling the prompt does not count
            if (error != BiometricsAuthenticationError.Cancel) {
              // The counter is stored as a string; a missing or non-numeric value reads as 0.
              val numberOfFailures = AppComponents.mainComponent.preferences
                ?.getString("FailedBiometricsAttemptCount")?.toIntOrNull()
                ?: 0

              val newNumberOfFailures = numberOfFailures + 1

              // Example: a stored "2" becomes 3, so the too-many-attempts error is shown and
              // biometrics is locked and deactivated; the counter is then removed, so the next
              // count starts from 0.
              if (newNumberOfFailures == 3) {
                titleSubject.onNext(
                  getStringFromResource(R.string.easy_access_login_android_fingerprint_too_many_failed_attempts_title))
                messageSubject.onNext(
                  getStringFromResource(R.string.easy_access_login_android_fingerprint_too_many_failed_attempts_message))
                errorVisible.onNext(true)
                iconSubject.onNext(null)
                AppComponents.mainComponent.appFlowPresenter?.requestBriteLinActivation()
                AppComponents.mainComponent.deviceSecurity?.lockPin()
                AppComponents.mainComponent.deviceSecurity?.setActivated(false)
                // Reset the failed attempt counter
                AppComponents.mainComponent.preferences
                  ?.remove("FailedBiometricsAttemptCount")
                return true
              } else {
                AppComponents.mainComponent.preferences
                  ?.putString(
                    newNumberOfFailures.toString(),
                    "FailedBiometricsAttemptCount"
                  )
              }
            }
          }
          return false
        }
      }
    )
  }

  // endregion

  // region User/pin
  val isBiometricPrompting: Boolean
    get() = biometricPrompting

  /**
   * Matches the given id against the known user list and, on a match, selects that user, refreshes
   * the hint and action text, and always ends in ConnectionFailure.
   */
  fun forceUserSelection(userId: String) {
    // Find the user with the given id, or else the first whose display value ends with it
    var match: UserIdInfo? = null
    viewModel.userIdsSubject.value?.let { userIds ->
      for (userIdInfo in userIds) {
        // An exact userId match overrides any earlier match, while a displayValue suffix match is
        // taken only while nothing has matched, so the first suffix hit wins unless a later exact
        // hit replaces it.
        if (userIdInfo.userId == userId || match == null && userIdInfo.displayValue.endsWith(
            userId.stripAbnaSuffix()
          )) {
          match = userIdInfo
        }
      }
      match?.let { userIdInfo ->
        if (viewModel.userIdSubject.value != null && viewModel.userIdSubject.value!!.userId != userIdInfo.userId) {
          viewModel.pinSubject.onNext(null)
        }
        AppLogger.logger.info("Forcing selection of user " + userIdInfo.userId)
        viewModel.updateUserIds(userIds, userIdInfo)
        // userIdSubject is read after updateUserIds, and the !! throws if it is still null there.
        viewModel.hintSubject.onNext(
          Application.instance!!.getString(
            R.string.login_pin_input_hint, viewModel.userIdSubject.value!!.displayValue.maskAllButLastFour()
          )
        )
        if (userIds.size > 1) {
          viewModel.actionTextSubject.onNext(
            getStringFromResource(R.string.login_action_change_user_or_activate_new_user)
          )
        } else {
          viewModel.actionTextSubject.onNext(
            getStringFromResource(R.string.login_action_activate_new_user)
          )
        }
      }
    }
    // Runs even when there is no list or no match; coming from any other state it also clears the
    // PIN through the state setter.
    state = LoginFailureState.ConnectionFailure()
  }

  fun showForgotPinAlert() {
    view?.showAlert(
      getStringFromResource(R.string.login_forgot_pin_alert_title),
      getStringFromResource(R.string.login_forgot_pin_alert_message),
      getStringFromResource(R.string.login_forgot_pin_alert_cancel_button_title),
      getStringFromResource(R.string.login_forgot_pin_alert_info_button_title),
      getStringFromResource(R.string.login_forgot_pin_alert_info_url)
    )
  }

  /**
   * In StatusFailure, switching is allowed only for LOCKED_USER and INVALID_USER_ID, and other
   * statuses give false. In every other state it needs more than one known user, and with no list
   * yet it gives false.
   */
  fun canSwitchUser(): Boolean {
    state.let { state ->
      when (state) {
        is LoginFailureState.StatusFailure -> {
          val status = state.status
          if (status == StatusType.LOCKED_USER || status == StatusType.INVALID_USER_ID) {
            return true
          }
        }
        else -> {
          return viewModel.userIdsSubject.value?.let {
            viewModel.userIdsSubject.value!!.size > 1
          } ?: false
        }
      }
    }
    return false
  }

  fun resetState() {
    // GenericFailure is the one state in which onUserListUpdated always processes a new list.
    state = LoginFailureState.GenericFailure()
  }

  fun setBiometricPending(value: Boolean) {
    biometricPending = value
  }

  fun setBiometricPrompting(value: Boolean) {
    biometricPrompting = value
  }

  /**
   * Stores the list and sets the action text, but selects no user and leaves the state unchanged.
   */
  override fun onUserListReceived(users: Array<UserIdInfo>) {
    viewModel.userIdsSubject.onNext(users)
    if (users.size > 1) {
      viewModel.actionTextSubject.onNext(
        getStringFromResource(R.string.login_action_change_user_or_activate_new_user)
      )
    } else {
      viewModel.actionTextSubject.onNext(
        getStringFromResource(R.string.login_action_activate_new_user)
      )
    }
  }

  /**
   * Every login reported here leads to the main screen, whatever the status.
   */
  override fun onLoginSucceeded(userId: UserIdInfo, status: StatusType, loginOtp: String?) {
    // Status and OTP are not read here.
    AppComponents.mainComponent.appFlowPresenter
      ?.showMainScreen()
  }

  /**
   * canSwitchUser already gives true for these two statuses, so the inner check decides; the move
   * to ConnectionFailure also clears the PIN.
   */
  fun clearLockout() {
    if (canSwitchUser()) {
      state.let { state ->
        if (state is LoginFailureState.StatusFailure && (state.status == StatusType.LOCKED_USER || state.status == StatusType.INVALID_USER_ID)) {
          this.state = LoginFailureState.ConnectionFailure()
        }
      }
    }
  }

  override fun onUserListUpdated(users: Array<UserIdInfo>) {
    // && binds tighter than ||, so GenericFailure always processes the list, ConnectionFailure
    // does so only when the list changed or the selection mismatches the defaults, and
    // StatusFailure or LockoutFailure ignore updates.
    if (state is LoginFailureState.GenericFailure || state is LoginFailureState.ConnectionFailure && (usersDiffer(
        users
      ) || hasUserMismatch)) {
      // Coming from GenericFailure this clears the PIN; staying in ConnectionFailure keeps it.
      state = LoginFailureState.ConnectionFailure()
      val defaultLoginUser = AppComponents.mainComponent.preferences
        ?.getString("defaultloginuseridhash")
      val forceUser =
        AppComponents.mainComponent.linkedAppRouter
          ?.getDefaultUser()
      var match: UserIdInfo? = null
      // The default user is matched first: an exact userId wins, a
      // displayValue suffix only while nothing matched.
      if (forceUser != null) {
        // Prefer the user id queued from a push notification
        AppLogger.logger.info("Attempting match of queued user id from push notification $forceUser")
        for (userIdInfo in users) {
          if (userIdInfo.userId == forceUser || match == null && userIdInfo.displayValue.endsWith(
              forceUser.stripAbnaSuffix()
            )) {
            AppLogger.logger.info("Auto-selecting user " + userIdInfo.userId)
            match = userIdInfo
          }
        }
      }
      // Otherwise use the user matching the stored default login user hash
      if (match == null && defaultLoginUser != null) {
        // The hash fallback has no break, so the last user whose hash matches wins.
        for (userIdInfo in users) {
          if (userIdInfo.userId.sha256Hex() == defaultLoginUser) {
            match = userIdInfo
          }
        }
      }
      // shownUser only decides whether the PIN must be cleared; updateUserIds still receives
      // match, which can be null.
      val shownUser = if (match == null && users.isNotEmpty()) {
        users.first()
      } else {
        match
      }
      // Example: the old selection is user A, nothing matched and the list starts with B, so the
      // PIN typed for A is cleared.
      if (viewModel.userIdSubject.value != null && shownUser != null && viewModel.userIdSubject.value!!.userId != shownUser.userId) {
        viewModel.pinSubject.onNext(null)
      }
      viewModel.updateUserIds(users, match)
      viewModel.hintSubject.onNext(
        Application.instance!!.getString(
          R.string.login_pin_input_hint, viewModel.userIdSubject.value!!.displayValue.maskAllButLastFour()
        )
      )
      if (users.size > 1) {
        viewModel.actionTextSubject.onNext(
          getStringFromResource(R.string.login_action_change_user_or_activate_new_user)
        )
      } else {
        viewModel.actionTextSubject.onNext(
          getStringFromResource(R.string.login_action_activate_new_user)
        )
      }
    }
  }

  /**
   * contentEquals compares element by element with equals and in order, so a reordered list also
   * counts as changed.
   */
  private fun usersDiffer(userIds: Array<UserIdInfo>): Boolean {
    // If there are no users yet, or the list of users changed
    return viewModel.userIdsSubject.value == null || !viewModel.userIdsSubject.value.contentEquals(
      userIds
    )
  }

  /**
   * Does nothing before a list arrives. With several users it asks to switch away from the current
   * selection, and its !! throws if none is selected; with one user it offers activating another.
   */
  fun openUserSelection() {
    viewModel.userIdsSubject.value?.let { userIds ->
      if (userIds.size > 1) {
        AppComponents.mainComponent.appFlowPresenter
          ?.switchUser(viewModel.userIdSubject.value!!)
      } else {
        AppComponents.mainComponent.appFlowPresenter?.showAdditionalUserActivation()
      }
    }
  }

  /**
   * The behaviour depends on the state: ConnectionFailure sends or rejects the PIN, StatusFailure
   * routes to information, reactivation or back to input, and GenericFailure or LockoutFailure
   * ignore the call.
   */
  fun submitPin() {
    state.let { state ->
      when (state) {
        is LoginFailureState.ConnectionFailure -> {
          // A missing user or PIN, or disabled login, ends the call without any hint.
          if (!viewModel.loginEnabledSubject.value || viewModel.userIdSubject.value == null || viewModel.pinSubject.value == null) {
            return
          }
          // An empty but non-null PIN shows the no-PIN hint in the error colour and never reaches
          // the SDK.
          if (viewModel.pinSubject.value!!.isEmpty()) {
            viewModel.hintSubject.onNext(
              Application.instance!!.getString(
                R.string.login_failed_no_pin,
                viewModel.userIdSubject.value!!.displayValue.maskAllButLastFour()
              )
            )
            viewModel.hintColorSubject.onNext(R.color.inputHintError)
          } else {
            // The state changes before the SDK call so that repeated submits hit the no-op branch
            // while the login is pending.
            this@LoginPresenter.state = LoginFailureState.LockoutFailure()
            AppComponents.mainComponent.appFlowPresenter?.onPinReceived(viewModel.pinSubject.value!!)
            AppComponents.mainComponent.selriraSdkService?.login(
              viewModel.userIdSubject.value!!,
              viewModel.pinSubject.value!!
            )
          }
        }
        is LoginFailureState.StatusFailure -> {
          val status = state.status
          if (status == StatusType.LOCKED_USER || status == StatusType.INVALID_USER_ID) {
            AppComponents.mainComponent.appFlowPresenter?.showInformation()
          } else if (status == StatusType.PIN_BLOCKED) {
            AppComponents.mainComponent.appFlowPresenter?.reactivateUser(viewModel.userIdSubject.value)
          } else {
            // Other statuses go back to PIN entry, and because the setter leaves StatusFailure
            // this also clears the PIN.
            this@LoginPresenter.state = LoginFailureState.ConnectionFailure()
          }
        }
        else -> {
          return
        }
      }
    }
  }

  override fun onLoginFailed(
    userId: UserIdInfo?,
    remainingRetryCount: Int,
    retryDelay: Int,
    status: StatusType,
  ) {
    // Only INVALID_PIN and WRONG_CREDENTIALS count as retriable and keep PIN entry open; any other
    // status becomes StatusFailure, which submitPin and canSwitchUser then branch on.
    if (status != StatusType.INVALID_PIN && status != StatusType.WRONG_CREDENTIALS) {
      state = LoginFailureState.StatusFailure(status)
    } else {
      state = LoginFailureState.ConnectionFailure()
      // The rejected PIN came from the stored biometric PIN, so biometrics is deactivated and
      // locked instead of being offered again with the same PIN.
      if (biometricPending) {
        biometricPending = false
        AppComponents.mainComponent.deviceSecurity?.setActivated(false)
        AppComponents.mainComponent.deviceSecurity?.lockPin()

        // Reset the failed attempt counter
        AppComponents.mainComponent.preferences
          ?.remove("FailedBiometricsAttemptCount")
      }
      // Example: 1 remaining retry uses the singular text; 2 uses the plural text with "2", and 0
      // also falls to the plural text.
      if (remainingRetryCount == 1) {
        viewModel.hintSubject.onNext(
          Application.instance!!.getString(
            R.string.login_failed_1_retry,
            viewModel.userIdSubject.value!!.displayValue.maskAllButLastFour()
          )
        )
      } else {
        viewModel.hintSubject.onNext(
          Application.instance!!.getString(
            R.string.login_failed_n_retries,
            viewModel.userIdSubject.value!!.displayValue.maskAllButLastFour(),
            "" + remainingRetryCount
          )
        )
      }
      viewModel.hintColorSubject.onNext(R.color.inputHintError)
    }
  }

  // endregion

  // region Biometric appearance
  fun updateBiometricAppearance(fragment: Fragment, initialAppearance: Boolean) {
    // The automatic prompt and its error checks run only on the first appearance without the
    // suppressing flag; every other call just decides whether to show the fingerprint icon.
    if (!preventAutoBiometrics && initialAppearance) {
      if (AppComponents.mainComponent.deviceSecurity?.isSupported() == true) {
        // Disabled biometrics and an invalidated key each show their own error, lock,
        // deactivate and reset the failure count.
        if (AppComponents.mainComponent.deviceSecurity?.isPinEnabled() == false) {
          titleSubject.onNext(
            getStringFromResource(R.string.easy_access_login_android_fingerprint_deactivated_title)
          )
          messageSubject.onNext(
            getStringFromResource(R.string.easy_access_login_android_fingerprint_deactivated_message)
          )
          errorVisible.onNext(true)
          AppComponents.mainComponent.deviceSecurity?.lockPin()
          AppComponents.mainComponent.deviceSecurity?.setActivated(false)
          // Reset the failed attempt counter
          AppComponents.mainComponent.preferences
            ?.remove("FailedBiometricsAttemptCount")
        } else if (AppComponents.mainComponent.deviceSecurity?.isKeyInvalidated() == true) {
          titleSubject.onNext(
            getStringFromResource(R.string.easy_access_login_android_fingerprint_id_changed_title)
          )
          messageSubject.onNext(
            getStringFromResource(R.string.easy_access_login_android_fingerprint_id_changed_message)
          )
          errorVisible.onNext(true)
          AppComponents.mainComponent.appFlowPresenter
            ?.requestBriteLinActivation()
          AppComponents.mainComponent.deviceSecurity?.lockPin()
          AppComponents.mainComponent.deviceSecurity?.setActivated(false)
          // Reset the failed attempt counter
          AppComponents.mainComponent.preferences
            ?.remove("FailedBiometricsAttemptCount")
        } else {
          val failedAttemptCount = AppComponents.mainComponent.preferences
            ?.getString("FailedBiometricsAttemptCount")
            ?.toIntOrNull()
            ?: 0

          // Only a value of exactly 3 locks here; any other count, including higher ones, shows
          // the icon and prompts.
          if (failedAttemptCount == 3) {
            titleSubject.onNext(
              getStringFromResource(R.string.easy_access_login_android_fingerprint_too_many_failed_attempts_title)
            )

            messageSubject.onNext(
              getStringFromResource(R.string.easy_access_login_android_fingerprint_too_many_failed_attempts_message)
            )

            errorVisible.onNext(true)

            AppComponents.mainComponent.appFlowPresenter?.requestBriteLinActivation()
            AppComponents.mainComponent.deviceSecurity?.lockPin()
            AppComponents.mainComponent.deviceSecurity?.setActivated(false)

            // Reset the failed attempt counter
            AppComponents.mainComponent.preferences
              ?.remove("FailedBiometricsAttemptCount")
          } else {
            iconSubject.onNext(R.drawable.login_fingerprint)
            biometricPrompting = true
            // Start the prompt right away only when the app is ready for it, otherwise after a short delay
            if (ActivityTracker.isForeground && ActivityTracker.currentActivity?.hasWindowFocus() == true) {
              startBiometricAuth(fragment)
            } else {
              // Without foreground and window focus the prompt starts after 300 ms on the main
              // looper, and these conditions are not checked again then.
              Handler(Looper.getMainLooper())
                .postDelayed({ startBiometricAuth(fragment) }, 300)
            }
          }
        }
      }
    } else if (AppComponents.mainComponent.deviceSecurity?.isSupported() == true
      && AppComponents.mainComponent.deviceSecurity?.isPinEnabled() == true
      && AppComponents.mainComponent.deviceSecurity?.isKeyInvalidated() == false
    ) {
      // The icon needs all three conditions to hold; a null deviceSecurity fails them and hides
      // the icon.
      iconSubject.onNext(R.drawable.login_fingerprint)
    } else {
      iconSubject.onNext(null)
    }
  }
  // endregion
}
