/*
 * Runs the PIN change screen as a step machine. Attaching the view calls startPinChange, and the
 * user then enters the old PIN, the new PIN and a confirmation before changePin is called. setStep
 * is the one place that swaps the step, resets the text streams in fields, recomputes canProgress
 * and refreshes the view. Subscriptions on the three PIN streams revalidate input only while their
 * own step is active, and onPrimaryAction advances only when canProgress is true. The delegate
 * callbacks move to the result steps, and finished, failed or cancelled flows leave through
 * appFlowPresenter.
 */
package app.pinchange

import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.pinchange.PinChangeStep.CancelStep
import app.pinchange.PinChangeStep.ConfirmPinStep
import app.pinchange.PinChangeStep.FailedStep
import app.pinchange.PinChangeStep.InitialStep
import app.pinchange.PinChangeStep.NewPinStep
import app.pinchange.PinChangeStep.OldPinStep
import app.pinchange.PinChangeStep.PrepareStep
import app.pinchange.PinChangeStep.SuccessStep
import app.pinchange.PinChangeStep.VerifyingStep
import app.resources2.addIfNotNull
import app.resources2.isDigitsOnly
import app.resources2.removeSpaces
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.SelriraPinChangeDelegate
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import at.dorrotra.securityapp.utilextensions.PinValidationResult
import com.selrira.wrapper.events.StatusType
import rx.subjects.BehaviorSubject

/**
 * In PrepareStep, onPinChangeStarted opens the old PIN input. In VerifyingStep,
 * onPinChangeFailed leads to FailedStep and onPinChangeSucceeded leads to SuccessStep.
 */
class PinChangePresenter: SubscribingPresenter<PinChangeView>(), FlowStepPresenter, SelriraPinChangeDelegate {

    /**
     * fields.oldPin, message and hint hold the old PIN, the new PIN and the confirmation.
     * buttonLabel, caption, footer and errorStyle carry the instruction, the placeholder, the footer
     * text and the error style flag.
     */
    val fields = ProgressViewModel( 4)

    override val useCase: SelriraUseCase = SelriraUseCase.changePin

    private var pendingInput:String? = null

    /**
     * This emits whether the primary action is allowed for the current step. setStep and the input
     * subscriptions push new values, and onPrimaryAction reads the latest one.
     */
    val canProgress: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * The step changes only through setStep, and the input subscriptions check it to decide
     * whether to react.
     */
    private var step:PinChangeStep = InitialStep()

    init {

        subscriptions.addIfNotNull(fields.oldPin.subscribe {

            if (step is OldPinStep) {
                canProgress.onNext(isStepValid())
            }
        })

        subscriptions.addIfNotNull(fields.newPin.subscribe {
            if (step is NewPinStep) {
                // The current user's display value is passed to validatePin along with the new
                // PIN; if appFlowPresenter or the user id is missing, null is passed instead.
                val validationResult = app.resources2.validatePin(fields.newPin.value, AppComponents.mainComponent.appFlowPresenter?.currentUserId()?.displayValue)

                canProgress.onNext(validationResult == PinValidationResult.valid)
                // The footer shows the validation message and errorStyle follows the result, so
                // both update on every new value of the new PIN.
                fields.footer.onNext(validationResult.validationMessage(null))
                fields.errorStyle.onNext(validationResult.inputStyleError())
            }

        })

        subscriptions.addIfNotNull(fields.pinConfirmation.subscribe {
            if (step is ConfirmPinStep) {

                // canProgress is updated first because the footer logic below reads its value.
                canProgress.onNext(isStepValid())

                val repeatChars = app.resources2.removeSpaces(fields.pinConfirmation.value)
                val firstChars = app.resources2.removeSpaces( fields.newPin.value)

                var message: String? = null

                if (repeatChars != null && firstChars != null) {

                    // While the confirmation is shorter than the new PIN, only the input hint
                    // shows. Once it is as long or longer, a match clears the footer and a
                    // mismatch shows an error. For new PIN 1234, confirmation 12 shows the hint,
                    // and 1235 shows the not-matching message in error style.
                    if (repeatChars.length >= firstChars.length) {
                        if (canProgress.value) {
                            message = ""
                            fields.footer.onNext(message)
                            fields.errorStyle.onNext(false)
                        } else {
                            message = app.resources2.getStringFromResource(R.string.pin_code_validation_repeat_not_matching)
                            fields.footer.onNext(message)
                            fields.errorStyle.onNext(true)
                        }
                    } else {
                        fields.footer.onNext(app.resources2.getStringFromResource(R.string.pin_change_step3_new_pin_confirmation_input_hint))
                        fields.errorStyle.onNext(false)
                    }
                } else {
                    fields.footer.onNext(app.resources2.getStringFromResource(R.string.pin_change_step3_new_pin_confirmation_input_hint))
                    fields.errorStyle.onNext(false)
                }
            }
        })
    }

    /**
     * This computes canProgress for the current step. Steps that wait on the service, which are
     * Initial, Prepare, Verifying and Cancel, return false, so onPrimaryAction does nothing in
     * them.
     */
    private fun isStepValid(): Boolean {

        if (step is OldPinStep) {

            val code =  removeSpaces(fields.oldPin.value)
            // After removeSpaces the old PIN needs 4 to 10 characters: 12345 passes, while 123 and
            // an 11-character entry do not.
            return code != null && code.length >= 4 && code.length <= 10

        }
        if (step is NewPinStep) {

            return app.resources2.validatePin(fields.newPin.value, AppComponents.mainComponent.appFlowPresenter?.currentUserId()?.displayValue) == PinValidationResult.valid

        }
        if (step is ConfirmPinStep) {

            val code = app.resources2.removeSpaces(fields.newPin.value)
            val confirmation = app.resources2.removeSpaces(fields.pinConfirmation.value)

            // Both values go through removeSpaces before the equality check.
            return code != null && confirmation != null && confirmation == code
        }
        if (step is FailedStep) {
            return true
        }
        if (step is SuccessStep) {
            return true
        }
        return false
    }

    fun isValidPin(text: String):Boolean {
        return text.isDigitsOnly()
    }

    fun onPrimaryAction() {

        // The value is compared with true because the subject holds no value until the first
        // onNext.
        if (canProgress.value == true) {
            if (step is OldPinStep) {
                setStep(NewPinStep())
            } else if (step is NewPinStep) {
                setStep(ConfirmPinStep())
            } else if (step is ConfirmPinStep) {
                // The old PIN from the first step and the new PIN go to changePin. If trimToNull
                // yields null for either one, the step stays and nothing is sent.
                val pin = app.resources2.trimToNull(fields.oldPin.value)
                val newPin = app.resources2.trimToNull( fields.newPin.value)
                if (pin != null && newPin != null) {
                    // VerifyingStep is set before the call, so canProgress turns false and a
                    // second press cannot send the request again.
                    setStep(VerifyingStep())
                    AppComponents.mainComponent.selriraSdkService?.changePin(pin,newPin)
                }
            } else if (step is FailedStep) {
                AppComponents.mainComponent.appFlowPresenter?.cancelPinScreen()
            } else if (step is SuccessStep) {
                AppComponents.mainComponent.appFlowPresenter?.finishPinScreen()
            }
        }

    }

    /**
     * ConfirmPinStep and VerifyingStep yield the confirmation input.
     */
    val currentInput: String?
        get() {
            var input: String? = null


            if (step is OldPinStep) {
                input = fields.oldPin.value
            } else if (step is NewPinStep) {
                input = fields.newPin.value
            } else if (step is ConfirmPinStep || step is VerifyingStep) {
                input = fields.pinConfirmation.value
            }

            return input
        }

    val currentStep: PinChangeStep
        get() = step

    fun hidePinInCleartext() {
        fields.pinInCleartext.onNext(false)
    }

    override fun attachView(view: PinChangeView) {
        super.attachView(view)

        // Only the first attach starts the change, and later attaches keep the current step.
        if (step is InitialStep) {

            // In PrepareStep, cancelPinChange is ignored until onPinChangeStarted moves the flow
            // to OldPinStep.
            setStep(PrepareStep())

            AppComponents.mainComponent.selriraSdkService?.startPinChange()
        }

    }


    fun setInput(input: String?) {

        pendingInput = input

        // The input is routed to the stream of the current step and is not forwarded in any other
        // step.
        if (step is OldPinStep) {

            fields.oldPin.onNext(input)

        } else if (step is NewPinStep) {
            fields.newPin.onNext(input)
        } else if (step is ConfirmPinStep) {
            fields.pinConfirmation.onNext(input)
        }

    }


    fun setStep(step: PinChangeStep) {

        // The streams are cleared while this.step still holds the previous step, so the input
        // subscriptions, which check the step, do not validate the empty values.
        if (step is OldPinStep) {

            fields.oldPin.onNext( null)
            fields.newPin.onNext( null)
            fields.pinConfirmation.onNext(null)

            // currentStep numbers the three input steps 1 to 3, and other steps keep the last
            // number.
            fields.currentStep = 1
            fields.instruction.onNext( app.resources2.getStringFromResource(R.string.pin_change_step1_old_pin_instruction))
            fields.placeholder.onNext( app.resources2.getStringFromResource(R.string.pin_change_step1_old_pin_input_placeholder))
            fields.footer.onNext( app.resources2.getStringFromResource(R.string.pin_change_step1_old_pin_input_hint))
            fields.errorStyle.onNext(false);

        } else if (step is NewPinStep) {

            fields.currentStep = 2
            fields.instruction.onNext( app.resources2.getStringFromResource(R.string.pin_change_step2_new_pin_instruction))
            fields.placeholder.onNext( app.resources2.getStringFromResource(R.string.pin_change_step2_new_pin_input_placeholder))
            // Coming from OldPinStep the new PIN is empty, so the footer starts with the too-short
            // message and its style.
            fields.footer.onNext( PinValidationResult.tooShort.validationMessage(null))
            fields.errorStyle.onNext( PinValidationResult.tooShort.inputStyleError())

        } else if (step is ConfirmPinStep) {

            fields.currentStep = 3
            fields.instruction.onNext( app.resources2.getStringFromResource(R.string.pin_change_step3_new_pin_confirmation_instruction))
            fields.placeholder.onNext( app.resources2.getStringFromResource(R.string.pin_change_step3_new_pin_confirmation_input_placeholder))
            fields.footer.onNext( app.resources2.getStringFromResource(R.string.pin_change_step3_new_pin_confirmation_input_hint))
            fields.errorStyle.onNext(false);

        } else if (step is VerifyingStep) {
            fields.instruction.onNext( app.resources2.getStringFromResource(R.string.pin_change_verification_instruction))
            fields.footer.onNext(null)
        } else if (step is PrepareStep) {
            fields.instruction.onNext( app.resources2.getStringFromResource(R.string.pin_change_prepare_instruction))
            fields.footer.onNext(null)
        } else if (step is CancelStep) {
            fields.instruction.onNext( app.resources2.getStringFromResource(R.string.pin_change_cancel_instruction))
            fields.footer.onNext(null)
        }

        // Every step change hides the PIN again.
        fields.pinInCleartext.onNext(false)

        // The step is assigned before canProgress and refresh, so isStepValid and the view both
        // read the new step.
        this.step = step

        canProgress.onNext(isStepValid())
        view?.refresh()
    }


    fun showPinInCleartext() {
        fields.pinInCleartext.onNext( true)
    }

    override fun onPinChangeCancelled() {
        AppComponents.mainComponent.appFlowPresenter?.cancelPinScreen()
    }

    fun cancelPinChange() {
        if (step is PrepareStep) {
            return
        }

        if (step is InitialStep || step is FailedStep || step is SuccessStep) {
            AppComponents.mainComponent.appFlowPresenter?.cancelPinScreen()
            return
        }

        // Initial, Failed and Success close the screen directly. Input and verifying steps show
        // CancelStep and call cancelPinChange, and closing the screen is then left to
        // onPinChangeCancelled.
        setStep(CancelStep())

        AppComponents.mainComponent.selriraSdkService?.cancelPinChange()
    }

    // Conform to SelriraPinChangeDelegate
    override fun onPinChangeStarted() {
        // This leaves PrepareStep, and setStep clears all three PIN streams.
        setStep(OldPinStep())
    }

    override fun onPinChangeFailed(status: StatusType) {
        setStep(FailedStep(status))
    }

    override fun onPinChangeSucceeded() {


        // Throws if no new PIN was entered. storePin receives the new PIN before SuccessStep is
        // shown.
        AppComponents.mainComponent.appFlowPresenter?.onPinReceived(fields.newPin.value!!)

        setStep(SuccessStep())
    }

}
