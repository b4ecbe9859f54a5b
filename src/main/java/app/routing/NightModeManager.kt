package app.routing

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

class NightModeManager {
    /**
     * A simple delegate class which handles the storage and selection of a desired default night
     * mode within the application.
     */
    companion object NightModeHelper {
        /**
         * Field used for storing the desired default night mode within the app's
         * [SharedPreferences].
         */
        private val preferenceKey: String
            get() = if (isAndroid10OrLater) "DefaultNightModeSelection" else "DefaultNightModeSelectionPre29"

        /**
         * Persists the default night mode selection and applies it so that is takes effect
         * within the app.
         *
         * @param defaultNightMode value to store as the default night mode selection, one of the
         * constants accepted by [AppCompatDelegate.setDefaultNightMode].
         */
        fun applyNightMode(context: Context, defaultNightMode: Int) {
            // Saving comes first. On pre-29 devices FOLLOW_SYSTEM is not stored, but it is still
            // applied for the running process.
            saveNightMode(context, defaultNightMode)
            AppCompatDelegate.setDefaultNightMode(defaultNightMode)
        }

        fun restoreNightMode(context: Context) {
            if (isSupported)
                AppCompatDelegate.setDefaultNightMode(readNightMode(context))
        }

        /**
         * Android 10 and later follow the system theme, while older releases default to
         * MODE_NIGHT_NO.
         */
        fun getDefaultNightMode(): Int {
            return if (isAndroid10OrLater) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else AppCompatDelegate.MODE_NIGHT_NO
        }

        /**
         * Reads the default night mode selection from the [SharedPreferences]. If unset, returns
         * [getDefaultNightMode].
         *
         * @return the stored value of the default night mode selection.
         *
         * @see applyNightMode
         */
        fun readNightMode(context: Context): Int {
            val defaultVal: Int =
                getDefaultNightMode()
            // Each API range has its own key, so a value saved before an upgrade to API 29 is not
            // read afterwards.
            val mode: Int = context.getSharedPreferences(
                "at.dorrotra.securityapp.settings",
                Context.MODE_PRIVATE
            ).getInt(preferenceKey, defaultVal)
            // A stored FOLLOW_SYSTEM on pre-29 is replaced by MODE_NIGHT_NO. The replacement is
            // persisted, because saveNightMode only skips FOLLOW_SYSTEM.
            if (!isAndroid10OrLater && mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                return defaultVal.also {
                    saveNightMode(context, it)
                }
            }
            return mode
        }

        val isSupported: Boolean
            /**
             * Indicates whether the stored night mode is applied on restore.
             *
             * @return always true.
             */
            get() = true

        val isAndroid10OrLater: Boolean
            /**
             * Determines whether the system OS runs API level 29 (Android 10) or later.
             *
             * @return true if the system runs on API level 29 or later, false otherwise.
             */
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /**
         * Returns true only when the stored value differs from the requested one. Nothing is
         * applied to AppCompatDelegate here.
         */
        fun updateNightMode(context: Context, defaultNightMode: Int): Boolean {
            if (readNightMode(context) != defaultNightMode) {
                saveNightMode(context, defaultNightMode)
                return true
            }

            return false
        }

        fun saveNightMode(context: Context, defaultDarkMode: Int) {
            // On pre-29 devices a FOLLOW_SYSTEM request is ignored, leaving the previous value
            // stored.
            if (isAndroid10OrLater || defaultDarkMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                context.getSharedPreferences(
                    "at.dorrotra.securityapp.settings",
                    Context.MODE_PRIVATE
                ).edit().putInt(preferenceKey, defaultDarkMode).apply()
            }
        }
    }
}
