/*
 * Supplies the fingerprint activation screen's content and decides what its buttons do. Each text
 * and the illustration sit in a BehaviorSubject that init seeds once, so a view subscribing later
 * still gets the latest value. The message and primary button text are chosen once, from whether
 * device security reports a PIN enabled at construction time. A primary click checks that state
 * again: if enabled, it moves on to the terms step, otherwise it asks the view to open settings.
 * Skip marks the offer as shown and goes back to signing.
 */
package britelin

import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import rx.subjects.BehaviorSubject

class FingerprintActivationPresenter(private val presentedAfterSigning: Boolean) : SubscribingPresenter<FingerprintActivationView>(), FlowStepPresenter {

    private val illustrationSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    private val titleSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val messageSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val actionTextSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val secondaryActionTextSubject: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Starts false and is changed only through setFinished. The fragment reads it in onResume to
     * decide whether to close the activity.
     */
    private var finished = false

    init {
        illustrationSubject.onNext(R.drawable.illustration_activation_touch_id)
        titleSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_title))

        // Comparing with false sends a null deviceSecurity into the else branch, which shows the
        // activate texts. onPrimaryActionClick, however, treats null as not enabled and opens
        // settings.
        if (AppComponents.mainComponent.deviceSecurity?.isPinEnabled() == false)  {
            messageSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_not_enrolled_message))
            actionTextSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_device_settings_button_title))
        } else {
            messageSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_message))
            actionTextSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_activate_button_title))
        }
        secondaryActionTextSubject.onNext(getStringFromResource(R.string.easy_access_activation_android_fingerprint_skip_button_title))
    }

    override val useCase: SelriraUseCase
        get() = SelriraUseCase.briteLinActivation

    fun getTitle(): BehaviorSubject<String> {
        return titleSubject
    }

    fun getMessage(): BehaviorSubject<String> {
        return messageSubject
    }

    fun getIllustration(): BehaviorSubject<Int> {
        return illustrationSubject
    }

    fun getActionText(): BehaviorSubject<String> {
        return actionTextSubject
    }

    fun getSecondaryActionText(): BehaviorSubject<String> {
        return secondaryActionTextSubject
    }

    fun getFinished() : Boolean { return finished }

    fun setFinished(value : Boolean) {
        finished = value
    }


    fun onPrimaryActionClick() {
        // The state is read again at click time. A user who enrolled in settings and came back is
        // sent to the terms, even though the texts still show the not-enrolled version from init.
        val isPinEnabled = AppComponents.mainComponent.deviceSecurity?.isPinEnabled() ?: false

        if (isPinEnabled) {
            AppComponents.mainComponent.appFlowPresenter?.showBriteLinTerms()
        } else {
            view?.openFingerprintSettings()
        }
    }

    fun onSkipClicked() {
        // Marking the offer as shown comes before returning to signing, so it is recorded even
        // though the user declined.
        AppComponents.mainComponent.deviceSecurity?.markBriteLinActivationShown()
        AppComponents.mainComponent.appFlowPresenter?.returnToSigning()
    }
}
