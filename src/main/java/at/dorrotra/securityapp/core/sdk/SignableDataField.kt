/*
 * One entry of SignableData, shown as an amount, a date or text. The JSON key isDetail maps to
 * isDetailField.
 */
package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName

class SignableDataField {
    var key: String? = null
    var valueAmount: SignableDataAmount? = null
    var valueDate: String? = null
    var valueText: String? = null

    @SerializedName("isDetail")
    var isDetailField: Boolean = false

    @SerializedName("isActivationCode")
    var isActivationCode: Boolean = false
}
