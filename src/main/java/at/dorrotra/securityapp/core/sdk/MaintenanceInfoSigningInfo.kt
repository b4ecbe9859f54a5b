package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName
import java.util.Locale

class MaintenanceInfoSigningInfo {
    /**
     * top,
     * center
     */
    @SerializedName("position")
    var position: String? = null

    @SerializedName("message_en")
    var messageEnglish: String? = null

    @SerializedName("message_de")
    var messageGerman: String? = null

    /**
     * info,
     * warn,
     * alert
     */
    @SerializedName("level")
    var level: String? = null

    /**
     * Retrieve the message text matching the current language.
     *
     * @return Message text
     */
    fun message(): String? {
        if (Locale.getDefault().language == Locale.GERMAN.language) {
            return messageGerman
        }

        return messageEnglish
    }

    /**
     * Check if the signing warning is valid, (all fields set, and a valid position/level).
     *
     * @return Whether the warning can be shown to the user
     */
    fun isValid(): Boolean {
        // message() depends on the current locale. For example, a German locale with only
        // message_en set makes the warning invalid.
        if (message() == null || level == null) {
            return false
        }

        // && binds tighter than ||, so null or anything other than exactly "top" or "center" is
        // rejected.
        if (position == null || position != "top" && position != "center") {
            return false
        }

        return level == "info" || level == "warn" || level == "alert"
    }
}
