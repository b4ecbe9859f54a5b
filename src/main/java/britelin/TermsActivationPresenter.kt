/*
 * Supplies the terms screen's content and runs activation once the user accepts. The texts and
 * illustration are seeded once in init into BehaviorSubjects for the fragment to bind. Accepting
 * takes the PIN that the app flow presenter has cached and hands it, with the fragment and a
 * PinValidator callback, to deviceSecurity.storePin. The callback's error argument decides the
 * outcome: success records activation and returns to signing, while failures are shown as dialogs.
 * Dismissing the presenter detaches it from the app flow.
 */
package britelin

import androidx.fragment.app.Fragment
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import app.routing.PinValidator
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.BiometricsAuthenticationError
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import rx.subjects.BehaviorSubject

class TermsActivationPresenter(private val presentedWithoutInfo: Boolean) : SubscribingPresenter<TermsActivationView>(), FlowStepPresenter {

    private val titleSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val highlightedMessageSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val messageSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val acceptButtonTextSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val rejectButtonTextSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val illustrationSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    init {
        titleSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_terms_title))
        highlightedMessageSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_terms_highlighted_message))
        messageSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_terms_message))
        acceptButtonTextSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_terms_accept_button_title))
        rejectButtonTextSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_terms_reject_button_title))
        illustrationSubject.onNext(R.drawable.illustration_activation_touch_id)
    }

    override val useCase: SelriraUseCase
        get() = SelriraUseCase.briteLinActivationTerms

    fun getTitle(): BehaviorSubject<String> {
        return titleSubject
    }

    fun getHighlightedMessage(): BehaviorSubject<String> {
        return highlightedMessageSubject
    }

    fun getMessage(): BehaviorSubject<String> {
        return messageSubject
    }

    fun getAcceptButtonText(): BehaviorSubject<String> {
        return acceptButtonTextSubject
    }

    fun getRejectButtonText(): BehaviorSubject<String> {
        return rejectButtonTextSubject
    }

    fun getIllustration(): BehaviorSubject<Int> {
        return illustrationSubject
    }

    /**
     * With no cached PIN there is no PIN check and the click has no effect.
     */
    fun authenticateAndActivate(fragment: Fragment) {
        // The PIN comes from the app flow presenter. Without one, the let block below is skipped.
        val cachedPin = AppComponents.mainComponent.appFlowPresenter?.getCachedPin()

        cachedPin?.let {
            AppComponents.mainComponent.deviceSecurity?.storePin(fragment, it, object : PinValidator {
                // The return value is true for success, TooManyFailedAttempts and Cancel, and
                // false only for the other errors. For example, a Cancel error shows nothing and
                // returns true.
                override fun validatePin(pin: String?, error: BiometricsAuthenticationError?): Boolean {
                    var idle = true
                    when (error) {
                        null -> {
                            // Order matters: mark as activated, mark the offer as shown, then
                            // return to where the flow left off.
                            AppComponents.mainComponent.deviceSecurity?.setActivated(true)
                            AppComponents.mainComponent.deviceSecurity?.markBriteLinActivationShown()
                            AppComponents.mainComponent.appFlowPresenter?.returnToSigning()
                        }
                        // This case shows the too-many-attempts message but leaves idle at true,
                        // unlike the generic failure branch.
                        BiometricsAuthenticationError.TooManyFailedAttempts -> view?.showDialog(getStringFromResource(R.string.easy_access_biometrics_activation_failed_title),
                                getStringFromResource(R.string.easy_access_biometrics_activation_failed_too_many_attempts_message),
                                getStringFromResource(R.string.easy_access_biometrics_activation_failed_confirm_button_title))
                        // A cancelled prompt shows no dialog and changes no state, so the user
                        // stays on the terms screen.
                        BiometricsAuthenticationError.Cancel -> {
                        }
                        else -> {
                            // Any other error gets the generic failure message and is the only
                            // case that returns false.
                            view?.showDialog(getStringFromResource(R.string.easy_access_biometrics_activation_failed_title),
                                    getStringFromResource(R.string.easy_access_biometrics_activation_failed_message),
                                    getStringFromResource(R.string.easy_access_biometrics_activation_failed_confirm_button_title))
                            idle = false
                        }
                    }

                    return idle
                }
            })
        }
    }

    fun declineTerms() {
        // Declining the terms closes this screen.
        AppComponents.mainComponent.appFlowPresenter?.declineBriteLinTerms()
    }

    fun closeTerms() {
        // Detaches this presenter from the app flow.
        AppComponents.mainComponent.appFlowPresenter?.detachPresenter(this)
    }

    /**
     * Calls super first, then detaches from the app flow, so a dismissed terms screen no longer
     * stays attached to it.
     */
    override fun onDismiss() {
        super.onDismiss()
        closeTerms()
    }
}
