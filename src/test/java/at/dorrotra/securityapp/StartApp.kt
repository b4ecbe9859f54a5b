package at.dorrotra.securityapp

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the app in Robolectric from its launcher, prints the screen it reaches and saves
 * a picture of it (README: "Start the app").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val host = AppHost().start()
        println(host.describe())
        host.screenshot(File("target/screen.png"))
        println("Picture of the screen: target/screen.png")
    }
}
