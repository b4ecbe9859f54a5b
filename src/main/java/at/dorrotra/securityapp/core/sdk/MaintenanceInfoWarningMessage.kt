/*
 * Gson model for a warning such as the general_warning and call_warning sections of
 * MaintenanceInfo, holding an id, German and English titles, messages and button labels, a timer
 * and a feedback path. Its three accessors pick the German field when the default locale's
 * language is German and the English one otherwise.
 */
package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName
import java.util.Locale

class MaintenanceInfoWarningMessage {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title_en")
    var titleEnglish: String? = null

    @SerializedName("title_de")
    var titleGerman: String? = null

    @SerializedName("message_de")
    var messageGerman: String? = null

    @SerializedName("message_en")
    var messageEnglish: String? = null

    @SerializedName("button_en")
    var buttonEnglish: String? = null

    @SerializedName("button_de")
    var buttonGerman: String? = null

    /**
     * Nullable, so JSON without a timer key leaves null rather than 0.
     */
    @SerializedName("timer")
    var timer: Int? = null

    @SerializedName("feedback_path")
    var feedbackPath: String? = null

    /**
     * Retrieve the title matching the current language.
     *
     * @return Title
     */
    fun title(): String? {
        // Only the language code counts, so de-AT or de-CH select German; a missing German text
        // yields null instead of falling back to English.
        if (Locale.getDefault().language == Locale.GERMAN.language) {
            return titleGerman
        }

        return titleEnglish
    }

    /**
     * Retrieve the message matching the current language.
     *
     * @return Message
     */
    fun message(): String? {
        if (Locale.getDefault().language == Locale.GERMAN.language) {
            return messageGerman
        }

        return messageEnglish
    }

    /**
     * Retrieve the button label matching the current language.
     *
     * @return Button label
     */
    fun button(): String? {
        if (Locale.getDefault().language == Locale.GERMAN.language) {
            return buttonGerman
        }

        return buttonEnglish
    }
}
