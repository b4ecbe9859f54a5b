/*
 * Names each outcome of a PIN check and turns it into what the UI shows. One function says whether
 * the input field gets an error style, and another gives the localized message. For tooShort the
 * message depends on the activation product.
 */
package at.dorrotra.securityapp.utilextensions

import app.resources2.getStringFromResource
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.activation.presenter.ActivationProduct

enum class PinValidationResult {
    valid, tooShort, tooLong, invalidSeries, invalidUsernumber;

    /**
     * valid and tooShort return false, so a PIN that is only partly entered is not styled as an
     * error.
     */
    fun inputStyleError(): Boolean =
        when (this) {
            valid -> false
            tooShort -> false
            tooLong -> true
            invalidSeries -> true
            invalidUsernumber -> true
        }

    /**
     * Returns an empty string for valid. A null activationProduct, or any product other than the
     * two telebanking variants, falls to the generic too-short message.
     */
    fun validationMessage(activationProduct: ActivationProduct?): String {
        return when (this) {
            valid -> ""
            tooShort -> {
                when (activationProduct) {
                    ActivationProduct.telebankingWithUsernumer -> {
                        getStringFromResource(R.string.activation_tbp_step3_usernumber_pin_hint)
                    }
                    ActivationProduct.telebankingWithDisposer -> {
                        getStringFromResource(R.string.activation_tbp_step3_disposer_pin_hint)
                    }
                    else -> getStringFromResource(R.string.pin_code_validation_empty_or_too_short)
                }
            }
            tooLong -> getStringFromResource(R.string.pin_code_validation_too_long)
            invalidSeries -> getStringFromResource(R.string.pin_code_validation_invalid_series)
            invalidUsernumber -> getStringFromResource(R.string.pin_code_validation_invalid_user_id)
        }
    }
}
