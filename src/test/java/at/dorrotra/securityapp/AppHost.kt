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
import app.lifecycle.ActivityTracker
import core.SdkEngine
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Modifier
import java.time.Duration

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

    /**
     * Robolectric runs every test in one process, so what a real process start would clear is cleared
     * here: the SDK stand-in's device and server, and the activity tracker's state.
     */
    private fun freshProcess() {
        SdkEngine.reset()
        for (f in ActivityTracker::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name != "Companion" }) {
            f.isAccessible = true
            when {
                f.type == Boolean::class.javaPrimitiveType -> f.setBoolean(null, false)
                MutableList::class.java.isAssignableFrom(f.type) -> (f.get(null) as MutableList<*>).clear()
                else -> f.set(null, null)
            }
        }
        ActivityTracker.addListener(app)
    }

    fun start(launch: Intent? = null): AppHost {
        freshProcess()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(cls).create(provider)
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
        // As on a device: the running activity pauses, the new one comes up, then the old one stops.
        val previous = controllers.filter { !it.get().isDestroyed && it.get() !in stopped }
        previous.forEach { it.windowFocusChanged(false).pause() }
        controllers.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true))
        previous.forEach { it.stop(); stopped.add(it.get()) }
        destroyFinished()
    }

    /** Destroys the finished activities, bringing back the one below first. */
    private fun destroyFinished(): Boolean {
        val finished = controllers.filter { it.get().isFinishing && !it.get().isDestroyed }
        if (finished.isEmpty()) return false
        finished.filter { it.get() !in stopped }.forEach { it.windowFocusChanged(false).pause() }
        val current = top
        if (current != null && current in stopped) {
            stopped.remove(current)
            controllers.first { it.get() === current }.restart().resume().windowFocusChanged(true)
        }
        for (c in finished) {
            if (!stopped.remove(c.get())) c.stop()
            c.destroy()
            controllers.remove(c)
        }
        return true
    }

    /** Intents the app started for other apps (partner apps, the store): the host only records them. */
    val external = mutableListOf<Intent>()

    /** Runs the app's own flow until nothing more happens. */
    fun settle(): AppHost {
        // Background work (the SDK stand-in's thread, network fetches) has no end signal: the flow counts
        // as quiet once nothing has changed for a second of real time.
        var lastChange = System.currentTimeMillis()
        while (System.currentTimeMillis() - lastChange < 1000) {
            // the device's clock goes on while the app waits for its timers and background work
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            // Robolectric hands out the most recent start first: launch them in the order started.
            for (next in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
                if (next.component?.packageName == app.packageName) launch(next) else external.add(next)
                changed = true
            }
            changed = destroyFinished() || changed
            if (changed) lastChange = System.currentTimeMillis()
        }
        return this
    }

    /** The top activity is destroyed and created again with its saved state, as on a rotation. */
    fun recreate(): AppHost {
        controllers.first { it.get() === top }.recreate()
        return settle()
    }

    /** The user leaves the app (home button): the visible activity pauses and stops. */
    fun background(): AppHost {
        controllers.filter { !it.get().isDestroyed && it.get() !in stopped }.forEach {
            it.windowFocusChanged(false).pause().stop(); stopped.add(it.get())
        }
        shadowOf(Looper.getMainLooper()).idle()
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
