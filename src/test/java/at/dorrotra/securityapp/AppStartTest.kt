package at.dorrotra.securityapp

import android.content.Intent
import at.dorrotra.securityapp.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun freshDeviceReachesWelcome() {
        val host = AppHost().start()
        assertEquals(WelcomeActivity::class.java, host.top!!.javaClass)
        assertTrue(host.visibleTexts().contains(host.app.getString(R.string.welcome_title)))
    }

    @Test
    fun secondLaunchBroughtToFrontInTheSameOrientationFinishesAtOnce() {
        val host = AppHost().start()
        val launch = host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        assertTrue(Robolectric.buildActivity(MainActivity::class.java, launch).create().get().isFinishing)
    }
}
