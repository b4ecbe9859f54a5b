/*
 * Defines the steps of the PIN change flow as a closed set of subclasses and supplies each step's
 * texts from string resources. Title and message exist only for the success and failure steps. The
 * action button title also exists for the three input steps, and every other step yields null.
 * equals treats two steps as equal when they share a subclass, and for FailedStep the status
 * instance must also match.
 */
package app.pinchange

import at.dorrotra.securityapp.R
import app.resources2.getStringFromResource
import com.selrira.wrapper.events.StatusType

sealed class PinChangeStep {

    /**
     * Before starting the SDK action
     */
    class InitialStep() : PinChangeStep()
    /**
     * This step is shown while the presenter waits for onPinChangeStarted.
     */
    class PrepareStep( ) : PinChangeStep()

    class OldPinStep( ) : PinChangeStep()

    class NewPinStep() : PinChangeStep()

    class ConfirmPinStep() : PinChangeStep()

    /**
     * This step is set once changePin has been requested and lasts until the success or failure
     * callback.
     */
    class VerifyingStep ( ) : PinChangeStep()

    /**
     * This step is set after cancelPinChange has been requested.
     */
    class CancelStep( ) : PinChangeStep()

    class SuccessStep() : PinChangeStep()

    /**
     * status is the outcome passed to onPinChangeFailed.
     */
    class FailedStep( val status: StatusType) : PinChangeStep()


    fun getTitle(): String? {
        return if (this is FailedStep) {
            getStringFromResource(R.string.pin_change_failed_title)
        } else if (this is SuccessStep) {
            getStringFromResource(R.string.pin_change_success_title)
        } else {
            null
        }
    }

    fun getMessage(): String? {
        return if (this is FailedStep) {
            getStringFromResource(R.string.pin_change_failed_message)
        } else if (this is SuccessStep) {
            getStringFromResource(R.string.pin_change_success_message)
        } else {
            null
        }
    }

    fun getActionTitle(): String? {
        return if (this is FailedStep) {
            getStringFromResource(R.string.pin_change_failed_action_button_title)
        } else if (this is SuccessStep) {
            getStringFromResource(R.string.pin_change_success_action_button_title)
        } else if (this is OldPinStep) {
            getStringFromResource(R.string.pin_change_step1_old_pin_action_button)
        } else if (this is NewPinStep) {
            getStringFromResource(R.string.pin_change_step2_new_pin_action_button)
        } else if (this is ConfirmPinStep) {
            getStringFromResource(R.string.pin_change_step3_new_pin_confirmation_action_button)
        } else {
            null
        }
    }

    /**
     * The subclasses are plain classes, so two separate OldPinStep objects would otherwise differ;
     * here they compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PinChangeStep) {
            if (this is InitialStep && other is InitialStep) {
                return true
            }
            if (this is PrepareStep && other is PrepareStep) {
                return true
            }
            if (this is CancelStep && other is CancelStep) {
                return true
            }

            if (this is OldPinStep && other is OldPinStep) {
                return true
            }
            if (this is NewPinStep && other is NewPinStep) {
                return true
            }
            if (this is ConfirmPinStep && other is ConfirmPinStep) {
                return true
            }
            if (this is VerifyingStep && other is VerifyingStep) {
                return true
            }
            if (this is SuccessStep && other is SuccessStep) {
                return true
            }
            // status is compared with ===, so two failures with equal but distinct status objects
            // are not equal.
            if (this is FailedStep && other is FailedStep && status === other.status) {
                return true
            }
        }

        return false
    }

}
