/*
 * These are the callbacks ActivityTracker invokes when the app switches between foreground and
 * background.
 */
package app.lifecycle

interface LifecycleListener {

    fun onEnterForeground()

    fun onEnterBackground()

}
