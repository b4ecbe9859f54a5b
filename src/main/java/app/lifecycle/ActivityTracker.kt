/*
 * Tracks which activity is started, current and focused, and turns lifecycle and focus events into
 * background and foreground transitions for registered listeners. It holds activities only through
 * weak references, so it keeps none of them alive. All state lives in the companion object and is
 * shared across the whole process. onActivityStarted seeds the flags, onActivityResumed goes
 * through notifyForeground, and onActivityStopped and focus loss go through updateBackgroundState;
 * listeners are told only when the inBackground flag flips. onActivityStarted must run before the
 * first onActivityResumed, because notifyForeground dereferences inBackground with !!.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import app.logging.AppLogger
import at.dorrotra.securityapp.Application
import java.lang.ref.WeakReference

/**
 * Tracks activity lifecycle and window focus to detect when the application
 * enters background or foreground.
 */
class ActivityTracker {


    companion object {

        /**
         * Listeners are notified in registration order. Nothing here removes one, so each stays
         * registered for the life of the process.
         */
        private val listeners = ArrayList<LifecycleListener>()

        private var foreground: Boolean? = null
        /**
         * This has three states: null before any activity has started, true after a start or a
         * background transition, and false while in foreground. isForeground is true only for
         * false, so the unknown state counts as not foreground.
         */
        private var inBackground: Boolean? = null
        private var resumePending = false
        private var currentActivityRef: WeakReference<Activity>? = null
        private var startedActivityRef: WeakReference<Activity>? = null
        private var focusedActivityRef: WeakReference<Activity>? = null
        private var windowFocused = false




        fun addListener(listener: LifecycleListener) {
            listeners.add(listener)
        }

        @Suppress("DEPRECATION")
        private fun updateBackgroundState(isChangingConfiguration: Boolean) {
            // This throws if Application.instance is still null.
            val context = Application.instance!!
            val powerMan = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            val isInteractive: Boolean = powerMan.isScreenOn


            // A stop caused by a configuration change marks the app as in foreground without
            // notifying anyone, and it skips the screen check.
            if (isChangingConfiguration) {
                inBackground = false
                return
            }

            // If the screen is off while in foreground, background is always reported, even with a
            // focused window. Otherwise the method returns if a window has focus, if the state is
            // already background or unknown, or if some activity is still started. For example,
            // stopping activity A after B has started leaves startedActivityRef on B, so nothing
            // fires.
            if (!isInteractive && inBackground == false) {
                // device entered sleep; we are in background
            } else if (windowFocused || inBackground != false || startedActivityRef != null) {
                return
            }

            AppLogger.logger.debug("Application did enter background")

            // This is set before the loop, so a listener that calls isForeground already sees
            // false.
            inBackground = true
            for (listener in listeners) {
                listener.onEnterBackground()
            }
        }

        private fun notifyForeground() {
            if (inBackground!!) {
                AppLogger.logger.debug("Application will enter foreground")

                inBackground = false
                foreground = true
                for (listener in listeners) {
                    listener.onEnterForeground()
                }
            } else {
                foreground = false
            }
        }



        /**
         * @return the current activity or null
         */
        val currentActivity: Activity? get() = currentActivityRef?.let { it.get() }

        /**
         * @return the started activity or null
         */
        val startedActivity:Activity? get() = startedActivityRef?.let { it.get() }

        /**
         * @return the activity whose window has focus or null
         */
        val focusedActivity: Activity? get() = focusedActivityRef?.get()

        /**
         * @return true if the application is known to be in foreground
         */
        val isForeground get() = inBackground == false


        fun onActivityStarted(activity: Activity) {
            AppLogger.logger.info("Starting activity $activity")
            startedActivityRef = WeakReference(activity)
            // The first start sets inBackground to true, so the following onActivityResumed counts
            // as entering foreground and notifies listeners.
            if (inBackground == null) {
                inBackground = true
            }
            if (foreground == null) {
                foreground = true
            }

            currentActivityRef = WeakReference(activity)
        }

        fun onActivityPaused(activity: Activity) {
            if (currentActivityRef != null && currentActivityRef!!.get() != null) {
                // The activities are compared by identity, so a late pause of an older activity
                // does not clear a newer current one.
                if (activity === currentActivityRef!!.get()) {
                    currentActivityRef = null
                }
            }
        }

        fun onActivityCreated(activity: Activity) {
            // nothing to do
        }

        fun onActivityDestroyed(activity: Activity) {
            // A destroyed activity is no longer current.
            onActivityPaused(activity)
        }

        fun onActivityResumed(activity: Activity) {
            startedActivityRef = WeakReference(activity)
            notifyForeground()
        }

        fun onActivityStopped(activity: Activity) {
            val isChangingConfiguration = activity.isChangingConfigurations

            // Only the same instance clears the reference, so stopping an activity after another
            // one has been started or resumed keeps the newer one.
            if (startedActivityRef != null && activity === startedActivityRef!!.get()) {
                startedActivityRef = null
            }
            updateBackgroundState(isChangingConfiguration)
        }


        fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
            // Focus loss of a window other than the focused one is ignored
            if (!hasFocus && focusedActivityRef != null && focusedActivityRef!!.get() !== activity) {
                return
            }

            // Without a started activity, losing focus means we may be in background
            if ((startedActivityRef == null || startedActivityRef!!.get() == null) && !hasFocus) {
                windowFocused = false
                // This passes false so the configuration-change branch is skipped and the full
                // background check runs.
                updateBackgroundState(false)
                return
            }

            focusedActivityRef = if (hasFocus) WeakReference(activity) else null

            windowFocused = hasFocus

            if (resumePending && !hasFocus) {
                // Resume and focus loss cancel each other
                resumePending = false
                windowFocused = true
            }
        }

    }
}
