/*
 * Starts App Center with crash reporting once per process, skipping the start when App Center is
 * already configured, and throws if Application.instance is still unset.
 */
package app.routing

import android.app.Application
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.AppCenter

class AppCenterInit {
    companion object {
        fun start(application: Application) {
            if (!AppCenter.isConfigured()) {
                val app = at.dorrotra.securityapp.Application.instance!!
                AppCenter.start(app, "<APP_CENTER_APP_SECRET>", Crashes::class.java)
            }
        }
    }
}
