package app.settings2

import android.content.Context
import android.content.SharedPreferences
import app.routing.PreferenceStore
import at.dorrotra.securityapp.Application

/**
 * [PreferenceStore] on the SharedPreferences file [name]. Values not found there are read from
 * [altName], the file the same store had under its alternative name.
 */
abstract class SettingsBase(private val name: String,
                            private val altName: String) : PreferenceStore {

    private fun preferences(fileName: String): SharedPreferences =
            Application.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    private fun preferencesFor(key: String): SharedPreferences {
        val primary = preferences(name)
        if (primary.contains(key)) return primary
        val alternative = preferences(altName)
        return if (alternative.contains(key)) alternative else primary
    }

    override fun putString(value: String, key: String) {
        preferences(name).edit().putString(key, value).apply()
    }

    override fun getString(key: String): String? {
        return preferencesFor(key).getString(key, null)
    }

    override fun putBoolean(value: Boolean, key: String) {
        preferences(name).edit().putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferencesFor(key).getBoolean(key, defaultValue)
    }

    override fun remove(key: String) {
        preferences(name).edit().remove(key).apply()
        preferences(altName).edit().remove(key).apply()
    }

    abstract override fun setUserFlag(user: String?, value: Boolean)

    abstract override fun getUserFlag(user: String?, defaultValue: Boolean): Boolean
}
