package at.dorrotra.securityapp

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of running the app under Robolectric, as Android would: creates the manifest's
 * content providers, launches the launcher activity, and then starts every activity the app asks
 * for and destroys the ones it finishes, letting the main looper and background work run.
 * No screen is opened by the host itself beyond the launcher.
 */
class AppHost {
    val app: Application = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The topmost activity that is not finishing. */
    val top: Activity?
        get() = controllers.map { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }

    fun start(launch: Intent? = null): AppHost {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.setupContentProvider(cls, provider.authority)
        }
        val intent = launch ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        launch(intent)
        return settle()
    }

    private val stopped = mutableSetOf<Activity>()

    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val running = controllers.map { it.get() }.filter { !it.isFinishing && !it.isDestroyed }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            running.forEach { it.finish() }
        } else if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || cls == MainActivity::class.java) {
            val at = running.indexOfLast { it.javaClass == cls }
            if (at >= 0) {
                running.drop(at + 1).forEach { it.finish() }
                if (cls == MainActivity::class.java) {
                    // singleTask: the running instance gets the intent.
                    destroyFinished()
                    controllers.first { it.get() === running[at] }.newIntent(intent)
                    return
                }
                running[at].finish()
            }
        }
        top?.let { current ->
            val c = controllers.first { it.get() === current }
            c.windowFocusChanged(false).pause().stop()
            stopped.add(current)
        }
        destroyFinished()
        controllers.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true))
    }

    private fun destroyFinished(): Boolean {
        var changed = false
        for (c in controllers.toList()) {
            val a = c.get()
            if (a.isFinishing && !a.isDestroyed) {
                if (a in stopped) stopped.remove(a) else c.windowFocusChanged(false).pause().stop()
                c.destroy()
                controllers.remove(c)
                changed = true
            }
        }
        return changed
    }

    /** Runs the app's own flow until nothing more happens. */
    fun settle(): AppHost {
        var quiet = 0
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
            var changed = destroyFinished()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                launch(next)
                changed = true
            }
            val current = top
            if (current != null && current in stopped) {
                stopped.remove(current)
                controllers.first { it.get() === current }.restart().resume().windowFocusChanged(true)
                changed = true
            }
            quiet = if (changed) 0 else quiet + 1
        }
        return this
    }

    /** The texts of the visible text views of the top activity, in layout order. */
    fun visibleTexts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        top?.window?.decorView?.let { walk(it) }
        return out
    }

    fun screenshot(file: File) {
        val root = top!!.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun describe(): String = "Screen: ${top?.javaClass?.simpleName}\n" + visibleTexts().joinToString("\n") { "  $it" }
}
