/*
 * Drives one signing request from the SDK's display data to a final outcome. The SDK delegate
 * callbacks feed it: onSigningDataReceived parses the JSON into the view model and moves to Idle,
 * user actions move between Idle, Requested, Confirming and Unknown, and the result callbacks
 * build Failed, Success, Cancelled or UserCancelled. Each result is stored in lastStatus and first
 * offered to handleReturnRoute, which may hand control to the flow presenter or route back to the
 * source app; the result state is shown only when it does not. Every state change goes through
 * transitionTo, which notifies the attached view.
 */
package app.signing

import android.os.Handler
import android.os.Looper
import app.activation.contract.FlowStepPresenter
import app.logging.AppLogger
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.SelriraSigningDelegate
import at.dorrotra.securityapp.core.sdk.SignableData
import at.dorrotra.securityapp.core.sdk.findActivationCodeValue
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import com.google.gson.GsonBuilder
import com.selrira.wrapper.events.StatusType
import java.util.Calendar
import java.util.Date

class SigningPresenter : SubscribingPresenter<SigningView>(), FlowStepPresenter, SelriraSigningDelegate {
    override val useCase: SelriraUseCase
        get() = SelriraUseCase.signing

    /**
     * Holds the raw message, the parsed signable data and the details flag that the methods below
     * read and push; it is cleared whenever a request is dismissed after a result.
     */
    val dataStore = SigningViewModel()

    /**
     * Only transitionTo writes this. It starts as Waiting, which attachView turns into Dismissed
     * when no display data arrived before a view attached.
     */
    var state: SigningState = SigningState.Waiting()
        private set

    /**
     * Becomes true once routeBackToSource has built a return intent and handed it to the router;
     * isRoutedBack reports it.
     */
    private var routedBack: Boolean = false
    /**
     * Cleared for every new display data, set by onUserRejected, and read by onSigningCancelled to
     * pick UserCancelled over Cancelled.
     */
    private var userRejected: Boolean = false

    /**
     * The result state built by the latest SDK result callback, stored before handleReturnRoute
     * runs so routing can use it while state still holds the previous value.
     */
    private var lastStatus: SigningState? = null
    /**
     * Set once a logged-in user is sent to login. The next onSigningInterrupted then keeps the
     * signing data instead of clearing it, and clears the flag.
     */
    private var returnRoutePending: Boolean = false

    /**
     * Going to Idle takes the presenter out of the Requested or Confirming dialog state before the
     * view starts the call with the number from resources.
     */
    fun callHelpdesk() {
        transitionTo(SigningState.Idle())
        view?.showHelpdeskCall(getStringFromResource(R.string.signing_call_helpdesk_phone_number_android))
    }

    fun openSettings() {
        AppComponents.mainComponent.appFlowPresenter?.showSettings()
    }

    /**
     * Works as a toggle: from Idle it opens the cancel dialog and enters Requested, from Requested
     * it closes back to Idle, and any other state is left alone.
     */
    fun onCancelRequested() {
        val state = state
        if (state is SigningState.Idle) {
            transitionTo(SigningState.Requested())
            val signableData = dataStore.signableData.value
            // Login requests get their own message and cancel-button text; everything else,
            // including missing data, uses the generic texts.
            if (signableData != null && signableData.isLogin) {
                view?.showCancelDialog(
                    getStringFromResource(R.string.signing_cancel_login_message),
                    getStringFromResource(R.string.signing_cancel_cancel_action_button_title),
                    getStringFromResource(R.string.signing_cancel_cancel_login_transaction_action_button_title),
                    getStringFromResource(R.string.signing_cancel_call_helpdesk_action_button_title)
                )
            } else {
                view?.showCancelDialog(
                    getStringFromResource(R.string.signing_cancel_message),
                    getStringFromResource(R.string.signing_cancel_cancel_action_button_title),
                    getStringFromResource(R.string.signing_cancel_cancel_transaction_action_button_title),
                    getStringFromResource(R.string.signing_cancel_call_helpdesk_action_button_title)
                )
            }
        } else if (state is SigningState.Requested) {
            transitionTo(SigningState.Idle())
        }
    }

    /**
     * Closes the two-step dialog without confirming; outside Confirming nothing changes.
     */
    fun dismissConfirmation() {
        val state = state
        if (state is SigningState.Confirming) {
            transitionTo(SigningState.Idle())
        }
    }

    fun onUserRejected() {
        val state = state
        // Only acts while the cancel dialog is open. The flag is set before cancelSigning so the
        // following onSigningCancelled reports UserCancelled rather than Cancelled.
        if (state is SigningState.Requested) {
            this.userRejected = true
            // Prepared covers the time until the SDK reports the cancellation through
            // onSigningCancelled.
            transitionTo(SigningState.Prepared())
            AppComponents.mainComponent.selriraSdkService?.cancelSigning()
        }
    }

    /**
     * Decides who takes over after a result and returns true only when it routed back to the
     * source app and dismissed the request. It returns false, so the caller shows the result
     * itself, when the flow offers its activation (after setting returnRoutePending), when the
     * data carries an activation code, or when routing back fails.
     */
    fun handleReturnRoute(): Boolean {
        val flow = AppComponents.mainComponent.appFlowPresenter

        if (flow?.shouldOfferBriteLin() == true) {
            returnRoutePending = true

            // In the background the activation screen is not shown now; a call to
            // closeSigningFlow, which shows the same screen, is posted on the main looper 400 ms
            // later.
            if (Application.instance?.isInForeground() == true) {
                flow.showBriteLinActivation()
            } else {
                val mainThreadHandler = Handler(Looper.getMainLooper())

                mainThreadHandler.postDelayed({
                    closeSigningFlow()
                }, 400)
            }

            return false
        }

        // A request with an activation code keeps its result on screen; isRecentlySigned relies on
        // the same code.
        val activationCode = dataStore.signableData.value?.findActivationCodeValue()
        if (activationCode != null) {
            return false
        }

        // This is the result just recorded by the calling callback, not the current state.
        val state = lastStatus
        val signableData = dataStore.signableData.value
        if (state != null && signableData != null) {
            // Passing false means the router must also report an open route from the request's
            // URL.
            val routingSuccessful = routeBackToSource(state, false)
            if (routingSuccessful) {
                transitionTo(SigningState.Dismissed())
                dataStore.clear()
                flow?.skipLogin(false)
                return true
            }
        }
        return false
    }

    private fun closeSigningFlow() {
        val flow = AppComponents.mainComponent.appFlowPresenter
        flow?.showBriteLinActivation()
    }

    fun getTitleText(): String? {
        val url = dataStore.signableData.value?.openURLString
        if (url != null) {
            val router = AppComponents.mainComponent.linkedAppRouter
            if (router?.canRouteBackTo(url) == true) {
                val userName = router.getLinkedAppName(url)
                if (userName != null) {
                    return state.title
                }
            }
        }
        return state.title
    }

    /**
     * Only the four final states get a button; any other state returns null. A linked app the
     * router can return to and name gives a back-to-app title, otherwise each final state has its
     * own default title.
     */
    fun getPrimaryButtonText(): String? {
        val state = state
        if (state is SigningState.Cancelled ||
            state is SigningState.Success ||
            state is SigningState.Failed ||
            state is SigningState.UserCancelled) {
            val url = dataStore.signableData.value?.openURLString
            if (url != null) {
                val router = AppComponents.mainComponent.linkedAppRouter
                if (router?.canRouteBackTo(url) == true) {
                    val userName = router.getLinkedAppName(url)
                    if (userName != null) {
                        return Application.instance!!
                            .getString(R.string.signing_finish_back_to_source_app_action_button_title, userName)
                    }
                }
            }
            if (state is SigningState.UserCancelled) {
                return getStringFromResource(R.string.signing_user_cancelled_default_action_button_title)
            }
            if (state is SigningState.Cancelled) {
                return getStringFromResource(R.string.signing_cancelled_default_action_button_title)
            }
            if (state is SigningState.Failed) {
                return getStringFromResource(R.string.signing_failed_default_action_button_title)
            }
            if (state is SigningState.Success) {
                return getStringFromResource(R.string.signing_success_default_action_button_title)
            }
        }
        return null
    }

    /**
     * The linked app's name is passed to the state's message builder only when the router can
     * route back to the request's URL and knows the name; otherwise null is passed.
     */
    fun getMessageText(): String? {
        val url = dataStore.signableData.value?.openURLString
        if (url != null) {
            val router = AppComponents.mainComponent.linkedAppRouter
            if (router?.canRouteBackTo(url) == true) {
                val userName = router.getLinkedAppName(url)
                if (userName != null) {
                    return state.buildMessage(userName)
                }
            }
        }
        return state.buildMessage(null)
    }

    fun isRoutedBack(): Boolean {
        return routedBack
    }

    /**
     * Pushes the flag first, then asks the view model to recompute which rows are visible.
     */
    fun collapseDetails() {
        dataStore.detailsExpanded.onNext(false)
        dataStore.updateRowVisibility()
    }

    /**
     * Needs a Success carrying an activation code. Example: presented 540000 ms ago gives true,
     * 660000 ms ago gives false, as the limit is 600000 ms.
     */
    fun isRecentlySigned(): Boolean {
        val state = state
        // A successful signing counts as recent for ten minutes
        return state is SigningState.Success &&
                state.activationCode != null &&
                (Date().time - state.presentationTimestamp.time) < 600000L
    }

    /**
     * The same four states that getPrimaryButtonText and onSigningInterrupted treat as finished.
     */
    fun isFinalState(): Boolean {
        val state = state
        return state is SigningState.Success ||
                state is SigningState.Cancelled ||
                state is SigningState.UserCancelled ||
                state is SigningState.Failed
    }

    /**
     * Always returns true; the view's rejection dialog is closed only while the request is
     * Dismissed.
     */
    fun dismissRejection(): Boolean {
        val state = state
        if (state is SigningState.Dismissed) {
            view?.dismissRejectionDialog()
        }
        return true
    }

    /**
     * Waiting at attach means no data came, so the request is dismissed. An Idle request is
     * replayed through Waiting so the new view receives a change into Idle before showing its
     * ready state.
     */
    override fun attachView(view: SigningView) {
        super.attachView(view)
        if (state is SigningState.Waiting) {
            transitionTo(SigningState.Dismissed())
        } else if (state is SigningState.Idle) {
            transitionTo(SigningState.Waiting())
            transitionTo(SigningState.Idle())
            view.showReadyState()
        }
    }

    /**
     * Called by the flow when the signing screen is uncovered again (after PIN or fingerprint
     * setup). An Idle request is replayed like in attachView so the view shows it afresh; the
     * request keeps its expiry.
     */
    fun reloadSigning() {
        if (state is SigningState.Idle) {
            transitionTo(SigningState.Waiting())
            transitionTo(SigningState.Idle())
            view?.showReadyState()
        }
    }

    /**
     * Hands over to the flow presenter's pending prompts; the signing state is not touched.
     */
    fun resetSigningSession() {
        AppComponents.mainComponent.appFlowPresenter?.showPendingPrompts()
    }

    /**
     * Acts only in a final state that is not a recent success. Example: a Success with an
     * activation code presented two minutes ago is kept as it is.
     */
    fun onSigningInterrupted() {
        val state = state
        if ((state is SigningState.Cancelled || state is SigningState.Success ||
                    state is SigningState.Failed || state is SigningState.UserCancelled) &&
            !isRecentlySigned()) {
            if (returnRoutePending) {
                returnRoutePending = false
            } else {
                dataStore.clear()
                transitionTo(SigningState.Dismissed())
            }
        }
    }

    /**
     * Resends the stored raw message from Confirming; Unknown covers the wait for the SDK result.
     */
    fun retryConfirmation() {
        val message = dataStore.message.value
        if (state is SigningState.Confirming && message != null) {
            transitionTo(SigningState.Unknown())
            AppComponents.mainComponent.selriraSdkService?.confirmSigning(message)
        }
    }

    /**
     * The state is assigned before the view is called, so view callbacks that read the presenter
     * see the new value. Loading is requested when the new state equals a fresh Dismissed
     * instance.
     */
    fun transitionTo(newValue: SigningState) {
        val oldValue = this.state
        this.state = newValue
        view?.setLoading(state == SigningState.Dismissed())
        view?.onStateChanged(oldValue, newValue)
    }

    fun expandDetails() {
        dataStore.detailsExpanded.onNext(true)
        dataStore.updateRowVisibility()
    }

    /**
     * Records Failed, then returns true when it shows the state itself and false when
     * handleReturnRoute has taken over; the success and cancel callbacks follow the same pattern.
     */
    override fun onSigningFailed(status: StatusType): Boolean {
        val state = SigningState.Failed(status)
        lastStatus = state
        val handledBacktoSource = handleReturnRoute()
        if (!handledBacktoSource) {
            transitionTo(state)
            return true
        }
        return false
    }

    override fun onSigningSucceeded(): Boolean {
        // The activation code may be null; the time stamp is what isRecentlySigned measures
        // against.
        val state = SigningState.Success(
            dataStore.signableData.value?.findActivationCodeValue(),
            Date()
        )
        lastStatus = state
        val handledBacktoSource = handleReturnRoute()
        if (!handledBacktoSource) {
            transitionTo(state)
            return true
        }
        return false
    }

    /**
     * Whether the request was already Idle is read before the transition, so showReadyState runs
     * only when new data replaces a request that was already ready.
     */
    override fun onSigningDataReceived(displayData: String) {
        this.userRejected = false
        val isIdle = state is SigningState.Idle
        // Dates in the JSON are read with a numeric zone offset.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
        try {
            val signableData = gson.fromJson(displayData, SignableData::class.java)
            // Gson can return null for empty input; such data is ignored like unparsable data.
            if (signableData != null) {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                // Any expiry in the JSON is overwritten: data received at 10:00 expires at 10:03.
                calendar.add(Calendar.MINUTE, 3)
                signableData.expirationDate = calendar.time
                // The raw display data is kept because confirmSigning takes the string, not the
                // parsed object.
                dataStore.message.onNext(displayData)
                dataStore.signableData.onNext(signableData)
                dataStore.buildRows()
                transitionTo(SigningState.Idle())
                if (isIdle) {
                    view?.showReadyState()
                }
            }
        } catch (e: Exception) {
            // Display data that cannot be parsed is ignored
        }
    }

    override fun onSigningCancelled(status: StatusType): Boolean {
        val state = if (userRejected) {
            SigningState.UserCancelled(status)
        } else {
            SigningState.Cancelled(status)
        }
        lastStatus = state
        val handledBacktoSource = handleReturnRoute()
        if (!handledBacktoSource) {
            transitionTo(state)
            return true
        }
        return false
    }

    /**
     * Only an Idle request can be confirmed. Without the per-user flag, for which a missing
     * preference store counts as unset, the message goes to the SDK at once; with it, the
     * presenter enters Confirming and shows a two-step dialog whose texts depend on whether the
     * request is a login.
     */
    fun onTwoStepConfirmation() {
        val state = state
        if (state is SigningState.Idle) {
            val preferenceStore = AppComponents.mainComponent.preferences
            val flow = AppComponents.mainComponent.appFlowPresenter
            val hasConfirmed = preferenceStore?.getUserFlag(flow?.currentUserIdHash(), false) ?: false
            val message = dataStore.message.value
            if (hasConfirmed) {
                transitionTo(SigningState.Confirming())
                val signableData = dataStore.signableData.value
                if (signableData != null && signableData.isLogin) {
                    view?.showTwoStepConfirmation(
                        getStringFromResource(R.string.signing_two_step_confirmation_login_title),
                        getStringFromResource(R.string.signing_two_step_confirmation_login_message),
                        getStringFromResource(
                            R.string.signing_two_step_confirmation_login_cancel_action_button_title
                        ),
                        getStringFromResource(
                            R.string.signing_two_step_confirmation_login_confirm_action_button_title
                        )
                    )
                } else {
                    view?.showTwoStepConfirmation(
                        getStringFromResource(R.string.signing_two_step_confirmation_title),
                        getStringFromResource(R.string.signing_two_step_confirmation_message),
                        getStringFromResource(R.string.signing_two_step_confirmation_cancel_action_button_title),
                        getStringFromResource(R.string.signing_two_step_confirmation_confirm_action_button_title)
                    )
                }
            } else {
                if (message != null) {
                    transitionTo(SigningState.Unknown())
                    AppComponents.mainComponent.selriraSdkService?.confirmSigning(message)
                } else {
                    AppLogger.logger.info("Confirmation failed because there is no display data")
                }
            }
        }
    }

    /**
     * Routes a finished request back without waiting for a queued route; when that fails the flow
     * skips login with true.
     */
    fun resumeInterruptedSigning() {
        val state = state
        if (state is SigningState.Failed ||
            state is SigningState.Cancelled ||
            state is SigningState.Success ||
            state is SigningState.UserCancelled) {
            val routingSuccess = routeBackToSource(state, true)
            if (!routingSuccess) {
                AppComponents.mainComponent.appFlowPresenter?.skipLogin(true)
            }
        }
    }

    /**
     * Returns true only when an intent was built and handed to the router. The request's URL must
     * exist and be routable; unless ignoreQueuedReturnRoute is set, the router must also report an
     * open route from that URL.
     */
    fun routeBackToSource(targetState: SigningState, ignoreQueuedReturnRoute: Boolean): Boolean {
        if (dataStore.signableData.value?.openURLString != null) {
            val url = dataStore.signableData.value!!.openURLString
            if (url != null) {
                AppLogger.logger.info("Signable data contains return route to $url")
            } else {
                AppLogger.logger.info("Signable data contains no return route")
            }
            if (url != null) {
                val router = AppComponents.mainComponent.linkedAppRouter
                if (router?.canRouteBackTo(url) == true) {

                    AppLogger.logger.info("Checking if routing service has queued route back to $url")

                    // When true, the isOpenRouteFrom check below is skipped.
                    if (ignoreQueuedReturnRoute) {
                        AppLogger.logger.info("Ignoring queued return route and routing to $url")
                    } else {
                        // The queued identifier is only logged; it does not affect the result.
                        val resolvedUrl = router.getOpenRouteIdentifier()
                        if (resolvedUrl != null) {
                            AppLogger.logger.info("Found queued return route to $resolvedUrl")
                        }
                    }

                    if (!ignoreQueuedReturnRoute) {
                        val isReturnRouteEnabled = router.isOpenRouteFrom(url)
                        if (!isReturnRouteEnabled) {
                            return false
                        }
                    }

                    AppLogger.logger.info("Attempting to route back to $url")
                    // Failed maps to FAILED, Cancelled to EXPIRED, UserCancelled to REJECTED and
                    // Success to DONE; any other state sends an empty value.
                    val status = if (targetState is SigningState.Failed) {
                        "FAILED"
                    } else if (targetState is SigningState.Cancelled) {
                        "EXPIRED"
                    } else if (targetState is SigningState.UserCancelled) {
                        "REJECTED"
                    } else if (targetState is SigningState.Success) {
                        "DONE"
                    } else {
                        ""
                    }
                    // The intent carries the action "sign" and the mapped value under the key
                    // "state"; a null intent means no route back.
                    val intent = router.buildRouteIntent(url, "sign", mapOf("state" to status))
                    if (intent != null) {
                        // routedBack is set only when an intent exists. The open route is cleared
                        // before the intent is handled.
                        routedBack = true
                        router.clearOpenRoute()
                        AppLogger.logger.info("Routing back to source application")
                        router.handleIntent(intent)
                        return true
                    } else {
                        AppLogger.logger.info("Cannot create routing intent back to source application")
                        return false
                    }
                }
            }
        }
        return false
    }
}
