package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName
import java.util.Locale

class MaintenanceInfoContent {
    @SerializedName("app_header_en")
    var appHeaderEnglish: String? = null

    @SerializedName("app_content_en")
    var appContentEnglish: String? = null

    @SerializedName("app_header_de")
    var appHeaderGerman: String? = null

    @SerializedName("app_content_de")
    var appContentGerman: String? = null

    /**
     * Retrieve the content text matching the current language.
     *
     * @return Content text
     */
    fun contentText(): String? {
        // Only a German default locale selects German; every other language gets English. There is
        // no fallback when the selected field is null.
        if (Locale.getDefault().language == Locale.GERMAN.language) {
            return appContentGerman
        }

        return appContentEnglish
    }

    /**
     * Retrieve the header text matching the current language.
     *
     * @return Header text
     */
    fun headerText(): String? {
        // The same language rule as contentText; the locale is read on every call.
        if (Locale.getDefault().language == Locale.GERMAN.language) {
            return appHeaderGerman
        }

        return appHeaderEnglish
    }
}
