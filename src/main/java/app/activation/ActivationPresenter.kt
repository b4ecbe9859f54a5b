/*
 * Runs a multi-screen activation wizard in which each ActivationScreen subtype is a state.
 * transitionTo fills the shared viewModel subjects with the texts, icons and step number for that
 * state, stores it in state and recomputes canProgressToNextStep. Typed input reaches setInput,
 * which pushes it into the subject owned by the current step, and the subscriptions made in init
 * then revalidate it and update the help text and error style. Forward moves come from the click
 * handlers and the SDK delegate callbacks, and each one appends the new state to stateHistory so
 * that onBackClicked can step back. After the PIN is confirmed, the user id, activation code and
 * PIN go to the SDK service, whose callbacks move the wizard to the success or failure screen.
 */
package app.activation

import app.activation.ActivationScreen.*
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.addIfNotNull
import app.resources2.maskAllButLastFour
import app.resources2.asString
import app.resources2.getFormattedString
import app.resources2.getStringFromResource
import app.resources2.isDigitsOnly
import app.resources2.removeSpaces
import app.resources2.sha256Hex
import app.resources2.trimToNull
import app.resources2.validateActivationCode
import app.resources2.validatePin
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.SelriraActivationDelegate
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.activation.presenter.ActivationProduct
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import at.dorrotra.securityapp.utilextensions.ActivationCodeValidationResult
import at.dorrotra.securityapp.utilextensions.PinValidationResult
import com.selrira.wrapper.events.StatusType
import rx.subjects.BehaviorSubject
import java.util.Locale

/**
 * firstActivation picks useCase and stops checkBriteLinDeactivation from running.
 * reactivatingUserId prefills the user id on UserIdStep, and when its displayValue equals the
 * entered id, onNextClicked calls reactivateUser instead of activateUser.
 */
class ActivationPresenter(private val firstActivation: Boolean, private val suppressPossibleBriteLinDeactivationWarning: Boolean, private val reactivatingUserId: UserIdInfo?) :
    SubscribingPresenter<ActivationView>(), FlowStepPresenter, SelriraActivationDelegate {

    /**
     * Set to true the first time every condition in checkBriteLinDeactivation holds, and never
     * reset. The dialog can therefore appear at most once per presenter, even when that first
     * attempt found no user id.
     */
    private var briteLinChecked = false

    /**
     * Screens in the order they were entered. After each forward move, the last element is the
     * current screen. transitionTo never touches this list: callers append after transitioning,
     * and onBackClicked removes the last entry and re-enters the new last one without appending.
     */
    private val stateHistory: MutableList<ActivationScreen> = ArrayList()
    /**
     * Chosen activation branch, read by transitionTo and onActivationCodeChanged to pick texts,
     * and passed to the PIN validation messages. FailedScreen, SuccessScreen and
     * IntroNoDeviceScreen are built with activationProduct!!, so it has to be set before those
     * screens are entered. Entering CompletedScreen resets it to null.
     */
    private var activationProduct: ActivationProduct? = null

    /**
     * Gates onNextClicked. It starts false and is recomputed by transitionTo and by every
     * input-change handler. onPinConfirmationChanged reads its value back right after writing it.
     */
    val canProgressToNextStep = BehaviorSubject.create(false)
    val viewModel: ActivationState

    init {
        val router = AppComponents.mainComponent.linkedAppRouter
        // The constructor argument is 4 when a router exists and holds an onboarding activation
        // code. It is 5 otherwise, which includes a null router.
        viewModel = when (router != null && router.hasOnboardingActivationCode()) {
            true -> ActivationState(4)
            false -> ActivationState(5)
        }

        // observe the user's inputs
        subscriptions.addIfNotNull(viewModel.userId.subscribe { onUserIdChanged(it) })
        subscriptions.addIfNotNull(viewModel.activationCode.subscribe { onActivationCodeChanged(it) })
        subscriptions.addIfNotNull(viewModel.pin.subscribe { onPinChanged(it) })
        subscriptions.addIfNotNull(viewModel.pinConfirmation.subscribe { onPinConfirmationChanged(it) })
    }

    /**
     * Read through FlowStepPresenter. It only depends on whether this is the first activation.
     */
    override val useCase: SelriraUseCase
        get() = if (firstActivation) SelriraUseCase.activation else SelriraUseCase.activationForAdditionalUser

    /**
     * Delegate callback. The failure screen keeps the reported status and product. onBackClicked
     * ignores FailedScreen, and Next from it goes to CompletedScreen with the history cleared.
     */
    override fun onActivationFailed(status: StatusType) {
        transitionTo(FailedScreen(status, activationProduct!!))
        stateHistory.add(state)
    }

    override fun onActivationRequired() {
        // Only acts while waiting on SplashScreen or PendingScreen. A request reported on any
        // other screen is ignored.
        if (state is SplashScreen || state is PendingScreen) {
            // The onboarding code is marked used before moving on, so this shortcut is taken only
            // while the router still reports it. The product becomes george and the chooser
            // screens are skipped. Without a code, the wizard opens at the product chooser
            // (CompletedScreen).
            if (AppComponents.mainComponent.linkedAppRouter?.hasOnboardingActivationCode() == true) {
                AppComponents.mainComponent.linkedAppRouter?.markOnboardingActivationCodeUsed()
                activationProduct = ActivationProduct.george
                transitionTo(UserIdStep())
            } else {
                transitionTo(CompletedScreen())
            }
            stateHistory.add(state)
        }
    }

    /**
     * The success screen is shown and recorded first. After that, the default user is cleared and
     * the new user id hash is written to preferences.
     */
    override fun onActivationSucceeded(status: StatusType) {
        transitionTo(SuccessScreen(status, activationProduct!!))
        stateHistory.add(state)

        AppComponents.mainComponent.linkedAppRouter?.clearDefaultUser()

        // store the hash of the user id as the default login
        AppComponents.mainComponent.preferences?.putString(
            "${viewModel.userId.value.asString().sha256Hex()}",
            "defaultloginuseridhash"
        )

        // Both checks compare against a Boolean literal, so a null deviceSecurity fails them and
        // no request is made. The request is sent only when the activation has not been shown yet
        // and strong biometric hardware is reported.
        if (AppComponents.mainComponent.deviceSecurity?.hasShownBriteLinActivation() == false) {
            if (AppComponents.mainComponent.deviceSecurity?.hasStrongBiometricHardware() == true) {
                AppComponents.mainComponent.appFlowPresenter?.requestBriteLinActivation()
            }
        }
    }

    /**
     * Shows the deactivation warning only for an additional-user activation on a device where
     * deviceSecurity reports support, and only when the caller did not suppress it. The dialog
     * names the first stored user id after passing it through maskAllButLastFour.
     */
    fun checkBriteLinDeactivation() {
        if (AppComponents.mainComponent.deviceSecurity?.isSupported() == true && !firstActivation && !briteLinChecked && !suppressPossibleBriteLinDeactivationWarning) {
            briteLinChecked = true
            // A null appFlowPresenter or a null userIds() leaves userId null, so no dialog
            // appears. briteLinChecked is already true at that point, so a later call will not
            // retry.
            val userId = AppComponents.mainComponent.appFlowPresenter?.userIds()?.first()
            if (userId != null) {
                view?.showDialog(
                    Application.instance!!.getString(
                        R.string.easy_access_multiuser_android_fingerprint_id_deactivation_message,
                        userId.displayValue.maskAllButLastFour()
                    ),
                    getStringFromResource(R.string.easy_access_multiuser_deactivation_continue_button_title),
                    getStringFromResource(R.string.easy_access_multiuser_deactivation_cancel_button_title)
                )
            }
        }
    }

    /**
     * Filters what the user may type, which is looser than the check that enables Next. On
     * IdleScreen a code that validateActivationCode still rates TooShort is accepted, so a
     * half-typed code is not rejected. On every other screen only digits pass, so "12a" fails on
     * the PIN steps.
     */
    fun isInputValid(input: String): Boolean {
        return if (state is IdleScreen) validateActivationCode(input).let {
            it == ActivationCodeValidationResult.Valid || it == ActivationCodeValidationResult.TooShort
        }
        else input.isDigitsOnly()
    }

    fun onNextClicked() {
        // A no-op while the current input is invalid. isCurrentInputValid returns true for the
        // result and intro screens, so Next always works there.
        if (canProgressToNextStep.value) {
            val currentState = state
            when {
                currentState is UserIdStep -> {
                    // A stored activation code skips the activation code screen. The code submitted later is
                    // then whatever UserIdStep preset from properties().getOnboardingActivationCode(), or "" when
                    // that is null.
                    if (AppComponents.mainComponent.linkedAppRouter?.hasOnboardingActivationCode() == true) {
                        transitionTo(PinStep())
                    } else {
                        transitionTo(IdleScreen())
                    }
                    stateHistory.add(state)
                }
                currentState is IdleScreen -> {
                    // The activation code step is followed by the PIN step.
                    transitionTo(PinStep())
                    stateHistory.add(state)
                }
                currentState is PinStep -> {
                    // Entering PinConfirmationStep clears any earlier confirmation, so the user
                    // always types it afresh.
                    transitionTo(PinConfirmationStep())
                    stateHistory.add(state)
                }
                currentState is PinConfirmationStep -> {
                    val userId = viewModel.userId.value
                    // The activation code is upper-cased with the device's default locale before
                    // it is submitted.
                    val activationCode = viewModel.activationCode.value.uppercase(Locale.getDefault())
                    val pin = viewModel.pin.value

                    // PendingScreen is entered and recorded before the SDK call. The delegate
                    // callbacks then arrive while PendingScreen is current, which
                    // onActivationRequired relies on, and onBackClicked ignores PendingScreen. If
                    // any value is null, nothing happens and the wizard stays on the confirmation
                    // step.
                    if (userId != null && activationCode != null && pin != null) {
                        transitionTo(PendingScreen())
                        stateHistory.add(state)
                        // Reactivation applies only when the entered id equals the reactivating
                        // user's display value, and it reuses that user's tenantId. Any other id
                        // is activated as a new UserIdInfo.
                        if (reactivatingUserId != null && reactivatingUserId.displayValue == userId)
                            AppComponents.mainComponent.selriraSdkService
                                ?.reactivateUser(UserIdInfo(reactivatingUserId.tenantId, userId.asString(), userId), activationCode, pin)
                        else
                            AppComponents.mainComponent.selriraSdkService
                                ?.activateUser(UserIdInfo("", userId.asString(), userId), activationCode, pin)
                    }
                }
                currentState is FailedScreen -> {
                    // discard history
                    transitionTo(CompletedScreen())
                    // With the history cleared, CompletedScreen becomes its only entry. A later
                    // back press from CompletedScreen closes the activation instead of returning
                    // to the failed attempt.
                    stateHistory.clear()
                    stateHistory.add(state)
                }
                currentState is SuccessScreen -> {
                    // Hands control to the app flow without changing state.
                    AppComponents.mainComponent.appFlowPresenter?.showUpdateOrLogin()
                }
                currentState is TacIntroScreen || currentState is DeviceIntroScreen || currentState is IntroNoDeviceScreen || currentState is NewCustomerScreen -> {
                    // These end screens leave the wizard through the app flow instead of moving to
                    // another state.
                    AppComponents.mainComponent.appFlowPresenter?.closeActivation()
                }
            }
        }
    }

    fun setActivationCode(activationCode: String) {
        // Writes the activation code regardless of the current screen. onActivationCodeChanged
        // revalidates it only while IdleScreen is shown.
        viewModel.activationCode.onNext(activationCode)
    }

    /**
     * Example: with history [Completed, Confirmed, Verification], a back press removes
     * Verification and re-enters Confirmed through transitionTo. That resets activationProduct to
     * telebanking and reloads Confirmed's texts. With one entry or none, nothing happens.
     */
    fun onBackClicked() {
        val currentState = state
        if (currentState is CompletedScreen) {
            AppComponents.mainComponent.appFlowPresenter?.closeActivation()
        } else if (!(currentState is FailedScreen || currentState is SuccessScreen || currentState is DeviceIntroScreen || currentState is TacIntroScreen || currentState is IntroNoDeviceScreen || currentState is PendingScreen)) {
            if (stateHistory.size > 1) {
                stateHistory.removeAt(stateHistory.size - 1)
                // Re-entering a screen re-runs its setup in transitionTo. Going back to
                // UserIdStep, for example, clears the user id, PIN and confirmation.
                transitionTo(stateHistory[stateHistory.size - 1])
            }
        }
    }

    /**
     * Handles the first choice on the chooser screens. Where a product is set, it is set before
     * transitionTo, because VerificationScreen and UserIdStep pick their texts from
     * activationProduct.
     */
    fun onNextIntroStep() {
        val currentState = state
        if (currentState is CompletedScreen) {
            activationProduct = ActivationProduct.george
            transitionTo(CancelledScreen())
            stateHistory.add(state)
        } else if (currentState is ConfirmedScreen) {
            // Must precede the transition so that VerificationScreen shows the usernumber texts
            // instead of the disposer ones.
            activationProduct = ActivationProduct.telebankingWithUsernumer
            transitionTo(VerificationScreen())
            stateHistory.add(state)
        } else if (currentState is VerificationScreen) {
            transitionTo(UserIdStep())
            stateHistory.add(state)
        } else if (currentState is CancelledScreen) {
            transitionTo(RegistrationScreen())
            stateHistory.add(state)
        } else if (currentState is RegistrationScreen) {
            transitionTo(UserIdStep())
            stateHistory.add(state)
        } else if (currentState is TimeoutScreen) {
            // The timeout screen's first choice leads to DeviceIntroScreen, which closes the
            // activation on Next and ignores Back.
            transitionTo(DeviceIntroScreen())
            stateHistory.add(state)
        } else if (currentState is PausedScreen) {
            transitionTo(UserIdStep())
            stateHistory.add(state)
        } else if (currentState is OnboardingScreen) {
            transitionTo(UserIdStep())
            stateHistory.add(state)
        }
    }

    /**
     * Reachable only from CancelledScreen. Calls made on any other screen are ignored.
     */
    fun onNoActivationCode() {
        if (state is CancelledScreen) {
            transitionTo(OnboardingScreen())
            stateHistory.add(state)
        }
    }

    /**
     * Handles the second choice on the chooser screens, mirroring onNextIntroStep. The disposer
     * product is set before VerificationScreen is entered so that its disposer texts are shown.
     */
    fun onSelectTelebanking() {
        val currentState = state
        if (currentState is CompletedScreen) {
            activationProduct = ActivationProduct.telebanking
            transitionTo(ConfirmedScreen())
            stateHistory.add(state)
        } else if (currentState is ConfirmedScreen) {
            activationProduct = ActivationProduct.telebankingWithDisposer
            transitionTo(VerificationScreen())
            stateHistory.add(state)
        } else if (currentState is VerificationScreen) {
            // IntroNoDeviceScreen is built with the current product, which is non-null here
            // because it was set on the way to VerificationScreen.
            transitionTo(IntroNoDeviceScreen(activationProduct!!))
            stateHistory.add(state)
        } else if (currentState is CancelledScreen) {
            transitionTo(PausedScreen())
            stateHistory.add(state)
        } else if (currentState is RegistrationScreen) {
            transitionTo(TimeoutScreen())
            stateHistory.add(state)
        } else if (currentState is TimeoutScreen) {
            transitionTo(IntroNoDeviceScreen(activationProduct!!))
            stateHistory.add(state)
        } else if (currentState is PausedScreen) {
            transitionTo(TacIntroScreen())
            stateHistory.add(state)
        } else if (currentState is OnboardingScreen) {
            transitionTo(NewCustomerScreen())
            stateHistory.add(state)
        }
    }

    /**
     * Loads the screen-specific texts first, then clears loading, assigns state and recomputes
     * canProgressToNextStep. Validation reads state, so that order matters. The PinStep branch
     * reads state before it is replaced to learn which screen the user came from.
     */
    fun transitionTo(newValue: ActivationScreen) {
        // Returning to the product chooser forgets the product and switches the home icon to exit.
        // Clearing choice3Text leaves two choices.
        if (newValue is CompletedScreen) {
            activationProduct = null
            viewModel.homeIcon.onNext(R.drawable.exit_white)
            viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_cancel_button))
            viewModel.currentStep = 0
            viewModel.titleText.onNext(null)
            viewModel.label.onNext(getStringFromResource(R.string.activation_tbp_intro_0_product_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_tbp_intro_0_product_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_tbp_intro_0_product_george))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_tbp_intro_0_product_tbp))
            viewModel.choice3Text.onNext(null)
        } else if (newValue is ConfirmedScreen) {
            // Forces the product back to telebanking, so going back here undoes a usernumber or
            // disposer choice made on the next screen.
            activationProduct = ActivationProduct.telebanking
            viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
            viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
            viewModel.currentStep = 0
            viewModel.label.onNext(getStringFromResource(R.string.activation_tbp_intro_1_userchoice_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_tbp_intro_1_userchoice_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_tbp_intro_1_userchoice_usernumber))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_tbp_intro_1_userchoice_disposer))
            viewModel.choice3Text.onNext(null)
        } else if (newValue is VerificationScreen) {
            // Only the usernumber product gets the usernumber texts. Disposer, and any other
            // product value, get the disposer texts.
            if (activationProduct == ActivationProduct.telebankingWithUsernumer) {
                viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
                viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
                viewModel.currentStep = 0
                viewModel.label.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_usernumber_instruction))
                viewModel.caption.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_usernumber_hint))
                viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_usernumber_yes))
                viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_usernumber_no))
                viewModel.choice3Text.onNext(null)
            } else {
                viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
                viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
                viewModel.currentStep = 0
                viewModel.label.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_disposer_instruction))
                viewModel.caption.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_disposer_hint))
                viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_disposer_yes))
                viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_tbp_intro_2_activation_code_disposer_no))
                viewModel.choice3Text.onNext(null)
            }
        } else if (newValue is CancelledScreen) {
            // The signing-method screen is the only chooser screen in this method that sets all
            // three choice texts.
            viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
            viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
            viewModel.currentStep = 0
            viewModel.label.onNext(getStringFromResource(R.string.activation_intro_1_signing_method_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_intro_1_signing_method_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_intro_1_signing_method_s_identity))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_intro_1_signing_method_tac_or_card_tan))
            viewModel.choice3Text.onNext(getStringFromResource(R.string.activation_intro_1_signing_method_new_customer))
        } else if (newValue is RegistrationScreen) {
            viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
            viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
            viewModel.currentStep = 0
            viewModel.label.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_yes))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_no))
            viewModel.choice3Text.onNext(null)
        } else if (newValue is OnboardingScreen) {
            viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
            viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
            viewModel.currentStep = 0
            viewModel.label.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_new_customer_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_yes))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_no))
            viewModel.choice3Text.onNext(null)
        } else if (newValue is TimeoutScreen) {
            // Sets no homeIcon or buttonText, so the values from the previous screen stay.
            viewModel.currentStep = 0
            viewModel.label.onNext(getStringFromResource(R.string.activation_intro_3_no_activation_code_with_s_identity_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_intro_3_no_activation_code_with_s_identity_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_intro_3_no_activation_code_with_s_identity_yes))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_intro_3_no_activation_code_with_s_identity_no))
            viewModel.choice3Text.onNext(null)
        } else if (newValue is PausedScreen) {
            viewModel.homeIcon.onNext(R.drawable.arrow_back_white)
            viewModel.buttonText.onNext(getStringFromResource(R.string.accessibility_back_button))
            viewModel.currentStep = 0
            viewModel.label.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_instruction))
            viewModel.caption.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_hint))
            viewModel.choice1Text.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_yes))
            viewModel.choice2Text.onNext(getStringFromResource(R.string.activation_intro_2_activation_code_no))
            viewModel.choice3Text.onNext(null)
        } else if (newValue is UserIdStep) {
            // Every entry to this step resets all four inputs. The user id becomes the
            // reactivating display value when there is one. The activation code is preset from the
            // router's onboarding code, or "" when the router or its code is null.
            viewModel.userId.onNext("")
            if (reactivatingUserId != null)
                viewModel.userId.onNext(reactivatingUserId.displayValue)
            viewModel.activationCode.onNext(
                AppComponents.mainComponent.linkedAppRouter?.getOnboardingActivationCode()
                    ?: ""
            )
            viewModel.pin.onNext("")
            viewModel.pinConfirmation.onNext("")
            // The title is built from the step indicator format and currentStep. Products other
            // than the three checked below keep the previous title and texts.
            viewModel.currentStep = 1
            if (activationProduct == ActivationProduct.george) {
                viewModel.titleText.onNext(
                    getFormattedString(
                        R.string.activation_step_indicator,
                        viewModel.currentStep,
                        getStringFromResource(R.string.activation_step1_user_title)
                    )
                )
                viewModel.detail.onNext(getStringFromResource(R.string.activation_step1_user_instruction))
                viewModel.actionText.onNext(getStringFromResource(R.string.activation_step1_user_input_placeholder))
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_step1_user_input_hint))
            } else if (activationProduct == ActivationProduct.telebankingWithUsernumer) {
                viewModel.titleText.onNext(
                    getFormattedString(
                        R.string.activation_step_indicator,
                        viewModel.currentStep,
                        getStringFromResource(R.string.activation_tbp_step1_usernumber_title)
                    )
                )
                viewModel.detail.onNext(getStringFromResource(R.string.activation_tbp_step1_usernumber_instruction))
                viewModel.actionText.onNext(getStringFromResource(R.string.activation_tbp_step1_usernumber_input_placeholder))
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_tbp_step1_usernumber_hint))
            } else if (activationProduct == ActivationProduct.telebankingWithDisposer) {
                viewModel.titleText.onNext(
                    getFormattedString(
                        R.string.activation_step_indicator,
                        viewModel.currentStep,
                        getStringFromResource(R.string.activation_tbp_step1_disposer_title)
                    )
                )
                viewModel.detail.onNext(getStringFromResource(R.string.activation_tbp_step1_disposer_instruction))
                viewModel.actionText.onNext(getStringFromResource(R.string.activation_tbp_step1_disposer_input_placeholder))
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_tbp_step1_disposer_hint))
            }
        } else if (newValue is IdleScreen) {
            // Clears any error styling left over from an earlier visit before the code is
            // revalidated.
            viewModel.currentStep = 2
            viewModel.titleText.onNext(
                getFormattedString(
                    R.string.activation_step_indicator, viewModel.currentStep,
                    getStringFromResource(R.string.activation_step2_code_title)
                )
            )
            viewModel.detail.onNext(getStringFromResource(R.string.activation_step2_code_instruction))
            viewModel.actionText.onNext(getStringFromResource(R.string.activation_step2_code_input_placeholder))
            viewModel.inputError.onNext(false)

            if (activationProduct == ActivationProduct.george) {
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_step2_code_input_hint))
            } else if (activationProduct == ActivationProduct.telebankingWithUsernumer) {
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_tbp_step2_usernumber_code_input_hint))
            } else if (activationProduct == ActivationProduct.telebankingWithDisposer) {
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_tbp_step2_disposer_code_input_hint))
            }
        } else if (newValue is PinStep) {
            // The PIN is cleared only when the user comes back from the confirmation step, so both
            // PINs are entered again together.
            if (state is PinConfirmationStep) {
                viewModel.pin.onNext("")
            }
            // Step numbers shift down by one with a stored activation code because the activation code step is
            // skipped. PIN and confirmation are steps 2 and 3 there, and 3 and 4 otherwise.
            if (AppComponents.mainComponent.linkedAppRouter?.hasOnboardingActivationCode() == true) {
                viewModel.currentStep = 2
            } else {
                viewModel.currentStep = 3
            }
            viewModel.titleText.onNext(
                getFormattedString(
                    R.string.activation_step_indicator,
                    viewModel.currentStep,
                    getStringFromResource(R.string.activation_step3_pin_title)
                )
            )
            viewModel.detail.onNext(getStringFromResource(R.string.activation_step3_pin_instruction))
            // The help text and error style start from the tooShort result, because an empty PIN
            // is too short. onPinChanged replaces them once the user types.
            viewModel.helpText.onNext(PinValidationResult.tooShort.validationMessage(activationProduct))
            viewModel.actionText.onNext(getStringFromResource(R.string.activation_step3_pin_input_placeholder))
            viewModel.inputError.onNext(PinValidationResult.tooShort.inputStyleError())
        } else if (newValue is PinConfirmationStep) {
            // The confirmation is cleared on every entry, so it is always typed afresh.
            viewModel.pinConfirmation.onNext("")
            if (AppComponents.mainComponent.linkedAppRouter?.hasOnboardingActivationCode() == true) {
                viewModel.currentStep = 3
            } else {
                viewModel.currentStep = 4
            }
            viewModel.titleText.onNext(
                getFormattedString(
                    R.string.activation_step_indicator,
                    viewModel.currentStep,
                    getStringFromResource(R.string.activation_step4_pin_confirmation_title)
                )
            )
            viewModel.detail.onNext(getStringFromResource(R.string.activation_step4_pin_confirmation_instruction))
            viewModel.helpText.onNext(getStringFromResource(R.string.activation_step4_pin_confirmation_input_hint))
            viewModel.actionText.onNext(getStringFromResource(R.string.activation_step4_pin_confirmation_input_placeholder))
            viewModel.inputError.onNext(false)
        } else if (newValue is PendingScreen) {
            // Clears help and action texts and leaves currentStep unchanged. PendingScreen is not
            // counted as a step.
            viewModel.titleText.onNext(getStringFromResource(R.string.activation_progress_title))
            viewModel.detail.onNext(
                getStringFromResource(R.string.activation_progress_instruction)
            )
            viewModel.helpText.onNext(null)
            viewModel.actionText.onNext(null)
        }

        // Every transition ends any progress indicator started by showProgress.
        viewModel.loading.onNext(false)
        state = newValue
        canProgressToNextStep.onNext(isCurrentInputValid())

        // Every transition dismisses any open dialog, including the deactivation warning from
        // checkBriteLinDeactivation.
        view?.dismissDialog()
    }

    /**
     * Always derived from the subject owned by the current step. Screens without an input field
     * give "".
     */
    var currentInput: String = ""
        get() = when (state) {
            is UserIdStep -> viewModel.userId.value
            is IdleScreen -> viewModel.activationCode.value
            is PinStep -> viewModel.pin.value
            is PinConfirmationStep -> viewModel.pinConfirmation.value
            else -> ""
        }
        private set

    /**
     * Only re-enables or disables Next. The user id step has no live help text.
     */
    private fun onUserIdChanged(input: String?) {
        if (state is UserIdStep) {
            canProgressToNextStep.onNext(isCurrentInputValid())
        }
    }

    private fun onActivationCodeChanged(input: String?) {
        if (state is IdleScreen) {
            val valid = isCurrentInputValid()
            canProgressToNextStep.onNext(valid)
            // A valid code clears the help text. An invalid one brings back the product-specific
            // hint that IdleScreen showed on entry.
            if (valid) {
                viewModel.helpText.onNext("")
            } else {
                if (activationProduct == ActivationProduct.george) {
                    viewModel.helpText.onNext(getStringFromResource(R.string.activation_step2_code_input_hint))
                } else if (activationProduct == ActivationProduct.telebankingWithUsernumer) {
                    viewModel.helpText.onNext(getStringFromResource(R.string.activation_tbp_step2_usernumber_code_input_hint))
                } else if (activationProduct == ActivationProduct.telebankingWithDisposer) {
                    viewModel.helpText.onNext(getStringFromResource(R.string.activation_tbp_step2_disposer_code_input_hint))
                }
            }
        }
    }

    private fun onPinChanged(input: String?) {
        if (state is PinStep) {
            // The user id is passed alongside the PIN. The help text and error style come from the
            // same validation result that decides Next.
            val pinValidationResult = validatePin(viewModel.pin.value, viewModel.userId.value)
            val isValid = pinValidationResult == PinValidationResult.valid
            canProgressToNextStep.onNext(isValid)
            viewModel.helpText.onNext(pinValidationResult.validationMessage(activationProduct))
            viewModel.inputError.onNext(pinValidationResult.inputStyleError())
        }
    }

    /**
     * canProgressToNextStep is updated first and then read back below to choose the message.
     * inputError carries the error style flag, as in PinStep. For a PIN "123456", a confirmation
     * "123" shows the plain hint. A confirmation "123457" shows the mismatch error.
     */
    private fun onPinConfirmationChanged(input: String?) {
        if (state is PinConfirmationStep) {
            canProgressToNextStep.onNext(isCurrentInputValid())

            // check for pin length
            val confirmedPin = removeSpaces(viewModel.pinConfirmation.value)
            val newPin = removeSpaces(viewModel.pin.value)
            // When either value is null after removeSpaces, the plain hint is shown without error
            // style.
            if (confirmedPin != null && newPin != null) {
                // The mismatch error appears only once the confirmation is at least as long as the
                // PIN, so a half-typed confirmation is not flagged early.
                if (confirmedPin.length >= newPin.length) {
                    // check that the confirmation matches the pin
                    if (canProgressToNextStep.value) {
                        viewModel.helpText.onNext("")
                        viewModel.inputError.onNext(false)
                    } else {
                        viewModel.helpText.onNext(getStringFromResource(R.string.pin_code_validation_repeat_not_matching))
                        viewModel.inputError.onNext(true)
                    }
                } else {
                    viewModel.helpText.onNext(getStringFromResource(R.string.activation_step4_pin_confirmation_input_hint))
                    viewModel.inputError.onNext(false)
                }
            } else {
                viewModel.helpText.onNext(getStringFromResource(R.string.activation_step4_pin_confirmation_input_hint))
                viewModel.inputError.onNext(false)
            }

        }
    }

    /**
     * Starts on SplashScreen. Only transitionTo writes it, through the private setter.
     */
    var state: ActivationScreen = SplashScreen()
        private set

    /**
     * Routes typed text into the subject of the current step, which triggers that step's change
     * handler. On any other screen the text goes nowhere.
     */
    fun setInput(newValue: String) {
        currentInput = newValue
        when (state) {
            is UserIdStep -> viewModel.userId.onNext(newValue)
            is IdleScreen -> viewModel.activationCode.onNext(newValue)
            is PinStep -> viewModel.pin.onNext(newValue)
            is PinConfirmationStep -> viewModel.pinConfirmation.onNext(newValue)
            else -> {}
        }
    }

    /**
     * UserIdStep needs a value that trimToNull keeps non-null and that is exactly 9 characters
     * long. "123456789" passes and "12345678" fails. IdleScreen needs a Valid code here, unlike
     * isInputValid, which also accepts TooShort. PinConfirmationStep compares both values after
     * removeSpaces, and a null PIN always fails.
     */
    private fun isCurrentInputValid() = when (state) {
        is UserIdStep -> trimToNull(viewModel.userId.value)?.run { length == 9 } == true
        is IdleScreen -> validateActivationCode(viewModel.activationCode.value) == ActivationCodeValidationResult.Valid
        is PinStep -> validatePin(viewModel.pin.value, viewModel.userId.value) == PinValidationResult.valid
        is PinConfirmationStep -> (removeSpaces(viewModel.pin.value)?.let {
            removeSpaces(viewModel.pinConfirmation.value) == it
        }) == true
        is FailedScreen, is SuccessScreen, is TacIntroScreen, is DeviceIntroScreen, is IntroNoDeviceScreen, is NewCustomerScreen -> true
        else -> false
    }

    fun showProgress() {
        // The indicator can be switched on only on the two PIN steps. Calls on other screens are
        // ignored.
        if (state is PinStep || state is PinConfirmationStep) {
            viewModel.loading.onNext(true)
        }
    }

    fun hideProgress() {
        // Clears the indicator on any screen.
        viewModel.loading.onNext(false)
    }

    fun showActivationCodeHelp() {
        // The activation code scanner opens only while the activation code step is shown.
        if (state is IdleScreen) {
            AppComponents.mainComponent.appFlowPresenter?.showActivationCodeScanner()
        }
    }
}
