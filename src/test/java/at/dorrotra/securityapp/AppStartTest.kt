package at.dorrotra.securityapp

import at.dorrotra.securityapp.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun freshDeviceReachesWelcome() {
        val host = AppHost().start()
        assertEquals(WelcomeActivity::class.java, host.top!!.javaClass)
        assertTrue(host.visibleTexts().contains(host.app.getString(R.string.welcome_title)))
    }
}
