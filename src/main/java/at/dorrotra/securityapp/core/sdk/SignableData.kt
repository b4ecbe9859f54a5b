package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Represents data that can be signed by the user.
 *
 * This can include English and German versions of header, introduction or
 * footer text, as well as image data and data fields.
 */
class SignableData {

    /**
     * English authorization data as a two-level array of fields.
     */
    @SerializedName("authorizationData_en")
    var authorizationDataEnglish: Array<Array<SignableDataField>>? = null

    /**
     * German authorization data in the same two-level array structure.
     */
    @SerializedName("authorizationData_de")
    var authorizationDataGerman: Array<Array<SignableDataField>>? = null

    /**
     * English text of the first authorization footer.
     */
    @SerializedName("authorizationFooter1_en")
    var authorizationFooterOneEnglish: String? = null

    /**
     * German text of the first authorization footer.
     */
    @SerializedName("authorizationFooter1_de")
    var authorizationFooterOneGerman: String? = null

    /**
     * English text of the second authorization footer.
     */
    @SerializedName("authorizationFooter2_en")
    var authorizationFooterTwoEnglish: String? = null

    /**
     * German text of the second authorization footer.
     */
    @SerializedName("authorizationFooter2_de")
    var authorizationFooterTwoGerman: String? = null

    /**
     * English authorization header text.
     */
    @SerializedName("authorizationHeader_en")
    var authorizationHeaderEnglish: String? = null

    /**
     * German authorization header text.
     */
    @SerializedName("authorizationHeader_de")
    var authorizationHeaderGerman: String? = null

    /**
     * Base64-encoded header image data.
     */
    @SerializedName("authorizationHeaderImage")
    var authorizationHeaderImageBase64: String? = null

    /**
     * Identifier of the client.
     */
    var clientId: String? = null

    /**
     * English summary of the data fields.
     */
    @SerializedName("dataSummary_en")
    var dataSummaryEnglish: Array<SignableDataField>? = null

    /**
     * German summary of the data fields.
     */
    @SerializedName("dataSummary_de")
    var dataSummaryGerman: Array<SignableDataField>? = null

    /**
     * Expiration date of the data.
     */
    var expirationDate: Date? = null

    /**
     * Second English introduction text.
     */
    @SerializedName("introduction2_en")
    var introductionTwoEnglish: String? = null

    /**
     * Second German introduction text.
     */
    @SerializedName("introduction2_de")
    var introductionTwoGerman: String? = null

    /**
     * Whether this data represents a login.
     */
    @SerializedName("isLogin")
    var isLogin: Boolean = false

    /**
     * URL string to open on Android.
     */
    @SerializedName("openUrlAndroid")
    var openURLString: String? = null

    /**
     * Color associated with the payer's account.
     */
    @SerializedName("payerAccountColor")
    var payerAccountColorString: String? = null

    /**
     * The type of payload contained in this data.
     */
    @SerializedName("payloadType")
    var payloadType: String? = null
}
