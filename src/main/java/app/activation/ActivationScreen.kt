/*
 * Models each screen of the activation flow as one subclass of a sealed type and maps a screen to
 * the text and artwork it shows. Callers hold an ActivationScreen and ask it for a title, a button
 * label, a plain or HTML message and an illustration. Each getter checks the concrete subclass
 * and, for SuccessScreen, FailedScreen and IntroNoDeviceScreen, also the product or status it
 * carries. It then loads a string resource through getStringFromResource, and null means the
 * screen has no such element. Equality compares the subclass plus any carried values, so
 * separately created instances of the same screen are interchangeable.
 */
package app.activation

import android.text.Html
import android.text.Spanned
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.activation.presenter.ActivationProduct
import com.selrira.wrapper.events.StatusType

/**
 * Most subclasses carry no state and are created fresh each time they are used, so equals and
 * hashCode below decide sameness by class. Only IntroNoDeviceScreen, SuccessScreen and
 * FailedScreen hold fields, and those fields take part in equality and in choosing texts.
 */
sealed class ActivationScreen {
    class SplashScreen : ActivationScreen()
    /**
     * The product chooses between three texts in getTitle, getActionButtonTitle and getMessage.
     * For george, the body text comes from getHtmlMessage instead of getMessage.
     */
    class IntroNoDeviceScreen(val product: ActivationProduct) : ActivationScreen()
    class OnboardingScreen : ActivationScreen()
    class NewCustomerScreen : ActivationScreen()
    class CompletedScreen : ActivationScreen()

    class RegistrationScreen : ActivationScreen()
    class TimeoutScreen : ActivationScreen()
    class CancelledScreen : ActivationScreen()

    class UserIdStep : ActivationScreen()
    class VerificationScreen : ActivationScreen()
    class ConfirmedScreen : ActivationScreen()
    class IdleScreen : ActivationScreen()
    class PinStep : ActivationScreen()
    class PinConfirmationStep : ActivationScreen()
    class PendingScreen : ActivationScreen()
    class PausedScreen : ActivationScreen()
    /**
     * Both fields are compared in equals. In the getters, only product affects a success screen's
     * texts.
     */
    class SuccessScreen(val status: StatusType, val product: ActivationProduct) : ActivationScreen()
    class TacIntroScreen : ActivationScreen()
    class DeviceIntroScreen : ActivationScreen()
    /**
     * In the getters, status decides the title and button. Status and product together decide the
     * message.
     */
    class FailedScreen(val status: StatusType, val product: ActivationProduct) : ActivationScreen()

    /**
     * Resolves the heading by screen type. SuccessScreen and IntroNoDeviceScreen pick one of three
     * product strings and return null for any other product value. FailedScreen never returns
     * null, because statuses not named below fall back to the general error title. Unlisted
     * screens such as PinStep or PendingScreen get null.
     */
    fun getTitle(): String? {
        if (this is SuccessScreen) {
            if (product == ActivationProduct.george) {
                return getStringFromResource(R.string.activation_success_title)
            }
            if (product == ActivationProduct.telebankingWithUsernumer) {
                return getStringFromResource(R.string.activation_success_tbp_usernumber_title)
            }
            if (product == ActivationProduct.telebankingWithDisposer) {
                return getStringFromResource(R.string.activation_success_tbp_disposer_title)
            }
        }
        if (this is FailedScreen) {
            // These five statuses share one failure title. The same five are the statuses that
            // getActionButtonTitle maps to the retry label instead of the restart label.
            if (status == StatusType.ACTIVATION_CODE_EXPIRED || status == StatusType.LOCKED_USER || status == StatusType.WRONG_CREDENTIALS || status == StatusType.INVALID_USER_ID || status == StatusType.USER_ID_ALREADY_EXISTS) {
                return getStringFromResource(R.string.activation_failed_title)
            }

            // Internal activation specific messages
            if (status == StatusType.REGISTER_APP) {
                return getStringFromResource(R.string.internal_activation_app_registration_necessary_title)
            }
            // Example: FailedScreen(APP_REGISTERED, george) skips the check above and returns the
            // registration-finished title. A status named nowhere here goes on to the general
            // error title.
            if (status == StatusType.APP_REGISTERED) {
                return getStringFromResource(R.string.internal_activation_app_registration_finished_title)
            }
            // -- Internal specific messages --
            return getStringFromResource(R.string.error_general_title)
        }
        /**
         * TacIntroScreen, DeviceIntroScreen and NewCustomerScreen have one fixed title each,
         * independent of any product.
         */
        if (this is TacIntroScreen) {
            return getStringFromResource(R.string.activation_intro_6_no_activation_code_with_tac_title)
        }
        if (this is DeviceIntroScreen) {
            return getStringFromResource(R.string.activation_intro_5_no_activation_code_with_s_identity_and_device_title)
        }
        if (this is IntroNoDeviceScreen) {
            if (product == ActivationProduct.george) {
                return getStringFromResource(R.string.activation_intro_4_no_activation_code_with_s_identity_no_device_title)
            }
            if (product == ActivationProduct.telebankingWithUsernumer) {
                return getStringFromResource(R.string.activation_tbp_intro_3_no_activation_code_usernumber_title)
            }
            if (product == ActivationProduct.telebankingWithDisposer) {
                return getStringFromResource(R.string.activation_tbp_intro_3_no_activation_code_disposer_title)
            }
        }
        if (this is NewCustomerScreen) {
            return getStringFromResource(R.string.activation_intro_7_no_activation_code_new_customer_title)
        }

        return null
    }

    /**
     * Picks the primary button label. The four step screens UserIdStep, IdleScreen, PinStep and
     * PinConfirmationStep each have a fixed label. FailedScreen always gets a label.
     * VerificationScreen, PendingScreen, SplashScreen and the other unlisted screens return null.
     */
    fun getActionButtonTitle(): String? {
        if (this is SuccessScreen) {
            if (product == ActivationProduct.george) {
                return getStringFromResource(R.string.activation_success_action_login)
            }
            if (product == ActivationProduct.telebankingWithUsernumer) {
                return getStringFromResource(R.string.activation_success_tbp_usernumber_action_login)
            }
            if (product == ActivationProduct.telebankingWithDisposer) {
                return getStringFromResource(R.string.activation_success_tbp_disposer_action_login)
            }
        }
        if (this is FailedScreen) {
            // The list of statuses matches the one in getTitle, so a screen with the shared
            // failure title also offers the retry action.
            if (status == StatusType.ACTIVATION_CODE_EXPIRED || status == StatusType.LOCKED_USER || status == StatusType.WRONG_CREDENTIALS || status == StatusType.INVALID_USER_ID || status == StatusType.USER_ID_ALREADY_EXISTS) {
                return getStringFromResource(R.string.activation_failed_action_button_retry)
            }
            // Example: FailedScreen(REGISTER_APP, …) misses the retry check above and gets the
            // restart-activation label, as does any status not listed there.
            return getStringFromResource(R.string.activation_failed_action_button_restart_activation)
        }
        if (this is UserIdStep) {
            return getStringFromResource(R.string.activation_step1_user_action_button)
        }
        if (this is IdleScreen) {
            return getStringFromResource(R.string.activation_step2_code_action_button)
        }
        if (this is PinStep) {
            return getStringFromResource(R.string.activation_step3_pin_action_button)
        }
        if (this is PinConfirmationStep) {
            return getStringFromResource(R.string.activation_step4_pin_confirmation_action_button)
        }
        if (this is TacIntroScreen) {
            return getStringFromResource(R.string.activation_intro_6_no_activation_code_with_tac_action_button_title)
        }
        if (this is DeviceIntroScreen) {
            return getStringFromResource(R.string.activation_intro_5_no_activation_code_with_s_identity_and_device_action_button_title)
        }
        if (this is IntroNoDeviceScreen) {
            if (product == ActivationProduct.george) {
                return getStringFromResource(R.string.activation_intro_4_no_activation_code_with_s_identity_no_device_action_button_title)
            }
            if (product == ActivationProduct.telebankingWithUsernumer) {
                return getStringFromResource(R.string.activation_tbp_intro_3_no_activation_code_usernumber_action_button_title)
            }
            if (product == ActivationProduct.telebankingWithDisposer) {
                return getStringFromResource(R.string.activation_tbp_intro_3_no_activation_code_disposer_action_button_title)
            }
        }
        if (this is NewCustomerScreen) {
            return getStringFromResource(R.string.activation_intro_7_no_activation_code_new_customer_action_button_title)
        }
        return null
    }

    /**
     * Builds the body text. Unlike getTitle, most failure statuses branch again on product here.
     * telebankingWithDisposer and telebankingWithUsernumer get their own variants, and any other
     * product, george included, takes the generic else branch. ACTIVATION_CODE_EXPIRED,
     * APP_REGISTERED and REGISTER_APP ignore product.
     */
    fun getMessage(): String? {
        if (this is SuccessScreen) {
            // For SuccessScreen, a product other than the three named yields null rather than a
            // fallback string.
            return if (product == ActivationProduct.george) {
                getStringFromResource(R.string.activation_success_android_message)
            } else if (product == ActivationProduct.telebankingWithDisposer) {
                getStringFromResource(R.string.activation_success_tbp_disposer_message)
            } else if (product == ActivationProduct.telebankingWithUsernumer) {
                getStringFromResource(R.string.activation_success_tbp_usernumber_message)
            } else {
                null
            }
        }
        if (this is FailedScreen) {
            // Example: FailedScreen(WRONG_CREDENTIALS, george) skips this check and LOCKED_USER,
            // then takes the else branch of the WRONG_CREDENTIALS block and returns the generic
            // invalid-activation-code message.
            if (status == StatusType.ACTIVATION_CODE_EXPIRED) {
                return getStringFromResource(R.string.activation_failed_message_activation_code_expired)
            }
            if (status == StatusType.LOCKED_USER) {
                return if (product == ActivationProduct.telebankingWithDisposer) {
                    getStringFromResource(R.string.activation_failed_tbp_disposer_message_locked_user)
                } else if (product == ActivationProduct.telebankingWithUsernumer) {
                    getStringFromResource(R.string.activation_failed_tbp_usernumber_message_locked_user)
                } else {
                    getStringFromResource(R.string.activation_failed_message_locked_user)
                }
            }
            if (status == StatusType.WRONG_CREDENTIALS) {
                return if (product == ActivationProduct.telebankingWithDisposer) {
                    getStringFromResource(R.string.activation_tbp_disposer_failed_message_invalid_activation_code)
                } else if (product == ActivationProduct.telebankingWithUsernumer) {
                    getStringFromResource(R.string.activation_tbp_usernumber_failed_message_invalid_activation_code)
                } else {
                    getStringFromResource(R.string.activation_failed_message_invalid_activation_code)
                }
            }
            if (status == StatusType.INVALID_USER_ID) {
                return if (product == ActivationProduct.telebankingWithDisposer) {
                    getStringFromResource(R.string.activation_failed_tbp_disposer_message_invalid_user_id)
                } else if (product == ActivationProduct.telebankingWithUsernumer) {
                    getStringFromResource(R.string.activation_failed_tbp_usernumber_message_invalid_user_id)
                } else {
                    getStringFromResource(R.string.activation_failed_message_invalid_user_id)
                }
            }
            if (status == StatusType.USER_ID_ALREADY_EXISTS) {
                return if (product == ActivationProduct.telebankingWithDisposer) {
                    getStringFromResource(R.string.activation_failed_tbp_disposer_message_user_id_already_exists)
                } else if (product == ActivationProduct.telebankingWithUsernumer) {
                    getStringFromResource(R.string.activation_failed_tbp_usernumber_message_user_id_already_exists)
                } else {
                    getStringFromResource(R.string.activation_failed_message_user_id_already_exists)
                }
            }

            // Internal activation specific messages
            if (status == StatusType.APP_REGISTERED) {
                // The two registration statuses are checked after the five product-dependent ones.
                // They return one message each, whatever the product.
                return getStringFromResource(R.string.internal_activation_app_registration_finished_message)
            }
            if (status == StatusType.REGISTER_APP) {
                return getStringFromResource(R.string.internal_activation_app_registration_necessary_message)
            }
            // -- Internal specific messages --

            // Failed due to general error
            return if (product == ActivationProduct.telebankingWithDisposer) {
                // This is the fallback for every status not matched above. It is still split by
                // product, so a FailedScreen always ends with a non-null message.
                getStringFromResource(R.string.activation_failed_tbp_disposer_general_error)
            } else if (product == ActivationProduct.telebankingWithUsernumer) {
                getStringFromResource(R.string.activation_failed_tbp_usernumber_general_error)
            } else {
                getStringFromResource(R.string.activation_failed_general_error)
            }
        }
        // For george, neither branch matches and null is returned. That screen's body text comes
        // from getHtmlMessage, which parses its resource as HTML.
        if (this is IntroNoDeviceScreen) {
            if (product == ActivationProduct.telebankingWithUsernumer) {
                return getStringFromResource(R.string.activation_tbp_intro_3_no_activation_code_usernumber_message)
            }
            if (product == ActivationProduct.telebankingWithDisposer) {
                return getStringFromResource(R.string.activation_tbp_intro_3_no_activation_code_disposer_message)
            }
            return null
        }
        if (this is TacIntroScreen) {
            return getStringFromResource(R.string.activation_intro_6_no_activation_code_with_tac_message)
        }
        if (this is DeviceIntroScreen) {
            return getStringFromResource(R.string.activation_intro_5_no_activation_code_with_s_identity_and_device_message)
        }
        // The remaining intro screens have one fixed message each. Any screen not checked, such as
        // the step screens, falls through to null.
        if (this is NewCustomerScreen) {
            return getStringFromResource(R.string.activation_intro_7_no_activation_code_new_customer_message)
        }
        return null
    }

    /**
     * Only IntroNoDeviceScreen with product george has formatted body text. Its resource string is
     * parsed by Html.fromHtml with flag 0 (legacy mode), so markup becomes spans. Every other
     * screen, including IntroNoDeviceScreen with a telebanking product, gets null.
     */
    fun getHtmlMessage(): Spanned? {
        if (this is IntroNoDeviceScreen) {
            if (product == ActivationProduct.george) {
                return Html.fromHtml(getStringFromResource(R.string.activation_intro_4_no_activation_code_with_s_identity_no_device_message), 0)
            }
        }
        return null
    }

    /**
     * Returns a drawable resource id for the four intro-style screens only, regardless of product.
     * TacIntroScreen and DeviceIntroScreen share one drawable, and IntroNoDeviceScreen and
     * NewCustomerScreen share another. Null means no image is shown.
     */
    fun getIllustrationRes(): Int? {
        if (this is TacIntroScreen) {
            return R.drawable.illustration_browser_settings
        }
        if (this is DeviceIntroScreen) {
            return R.drawable.illustration_browser_settings
        }
        if (this is IntroNoDeviceScreen) {
            return R.drawable.illustration_technical_error
        }
        if (this is NewCustomerScreen) {
            return R.drawable.illustration_technical_error
        }
        return null
    }

    /**
     * Two screens are equal when they are the same subclass and, for the three subclasses with
     * fields, those fields match too. For example, FailedScreen(LOCKED_USER, george) equals
     * another FailedScreen(LOCKED_USER, george) but not FailedScreen(LOCKED_USER,
     * telebankingWithDisposer). Every subclass needs its own branch here, or its instances compare
     * unequal even to themselves.
     */
    override fun equals(other: Any?): Boolean {
        // Objects that are not ActivationScreen, including null, are never equal.
        if (other !is ActivationScreen) {
            return false
        }
        if (this is SplashScreen && other is SplashScreen) {
            return true
        }
        if (this is UserIdStep && other is UserIdStep) {
            return true
        }
        if (this is CompletedScreen && other is CompletedScreen) {
            return true
        }
        if (this is ConfirmedScreen && other is ConfirmedScreen) {
            return true
        }
        if (this is VerificationScreen && other is VerificationScreen) {
            return true
        }
        if (this is IdleScreen && other is IdleScreen) {
            return true
        }
        if (this is PinStep && other is PinStep) {
            return true
        }
        if (this is PinConfirmationStep && other is PinConfirmationStep) {
            return true
        }
        if (this is PendingScreen && other is PendingScreen) {
            return true
        }
        if (this is CancelledScreen && other is CancelledScreen) {
            return true
        }
        if (this is RegistrationScreen && other is RegistrationScreen) {
            return true
        }
        if (this is TimeoutScreen && other is TimeoutScreen) {
            return true
        }
        if (this is IntroNoDeviceScreen && other is IntroNoDeviceScreen) {
            return product == other.product
        }
        if (this is DeviceIntroScreen && other is DeviceIntroScreen) {
            return true
        }
        if (this is TacIntroScreen && other is TacIntroScreen) {
            return true
        }
        if (this is PausedScreen && other is PausedScreen) {
            return true
        }
        if (this is OnboardingScreen && other is OnboardingScreen) {
            return true
        }
        if (this is NewCustomerScreen && other is NewCustomerScreen) {
            return true
        }
        if (this is SuccessScreen && other is SuccessScreen) {
            return status == other.status && product == other.product
        }
        // Any pair of different subclasses reaches this last check and returns false.
        return if (this is FailedScreen && other is FailedScreen) {
            status == other.status && product == other.product
        } else {
            false
        }
    }

    // Equal screens are always of the same class.
    override fun hashCode(): Int = javaClass.hashCode()
}
