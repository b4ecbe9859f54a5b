/*
 * Keeps per-user boolean flags in one preferences entry as a JSON object mapping user ids to
 * booleans. The whole object is read and rewritten on every change. Both constructor names are
 * hashed with sha256Hex before being passed to SettingsBase.
 */
package app.settings2

import app.resources2.sha256Hex
import at.dorrotra.securityapp.AppComponents
import com.google.gson.GsonBuilder

class UserConfirmationSettings(name: String,
                               alternativeName: String): SettingsBase(name.sha256Hex(),
        alternativeName.sha256Hex()) {

    private fun getSettings(): Map<String, Boolean> {
        val settings = AppComponents.mainComponent.preferences?.getString("twoStepConfirmationSettingPerUser") ?: "{}"
        // A missing entry becomes "{}" and so an empty map; a JSON value that parses to null also
        // falls back to an empty map.
        return GsonBuilder().create().fromJson(settings, MutableMap::class.java) as Map<String, Boolean>? ?: mapOf()
    }

    private fun saveSettings(settings: Map<String, Boolean>) {
        GsonBuilder().create().toJson(settings)?.also {
            AppComponents.mainComponent.preferences?.putString(it, "twoStepConfirmationSettingPerUser")
        }
    }

    /**
     * A null id is ignored; for example {"a":true} with setUserFlag("b", false) is saved as
     * {"a":true,"b":false}.
     */
    override fun setUserFlag(userId: String?, value: Boolean) {
        userId?.also {
            val settings = getSettings().toMutableMap()
            settings[it] = value
            saveSettings(settings)
        }
    }

    /**
     * Returns appDefault for a null id or a user without an entry.
     */
    override fun getUserFlag(userId: String?, appDefault: Boolean): Boolean {
        val settings = getSettings()
        userId?.also {
            settings[it]?.also { return it }
        }
        return appDefault
    }
}
