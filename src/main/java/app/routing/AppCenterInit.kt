package app.routing

import android.app.Application
import com.microsoft.appcenter.crashes.Crashes
import crashreporting.CrashReporter

class AppCenterInit {
    companion object {
        fun start(application: Application) {
            // Starts the crash reporter at most once, and throws if no Application instance exists
            // yet.
            if (!CrashReporter.isStarted()) {
                val app = at.dorrotra.securityapp.Application.instance!!
                CrashReporter.start(app, "<APP_CENTER_APP_SECRET>", Crashes::class.java)
            }
        }
    }
}
