/*
 * Provides read-only property delegates that bind a view by ID on an Activity, a View or a
 * Fragment. Each public function pairs the ID with a finder lambda for its receiver and passes
 * both to required, which wraps them in a Lazy delegate. On the first read the delegate runs the
 * finder. It throws IllegalStateException naming the ID and property if no view is found, and
 * otherwise caches the view for the delegate's lifetime. Later reads return the cached view
 * without searching again.
 */
package at.dorrotra.securityapp.utilextensions.kotterknife

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindActivityView(id: Int)
        : ReadOnlyProperty<Activity, V> = required(id, activityViewFinder)

fun <V : View> View.bindSubview(id: Int)
        : ReadOnlyProperty<View, V> = required(id, viewFinder)

fun <V : View> Fragment.bindFragmentView(id: Int)
        : ReadOnlyProperty<Fragment, V> = required(id, fragmentViewFinder)


private val Activity.activityViewFinder: Activity.(Int) -> View?
    get() = { findViewById(it) }

private val View.viewFinder: View.(Int) -> View?
    get() = { findViewById(it) }

/**
 * view!! throws if the property is first read before the fragment's view exists.
 */
private val Fragment.fragmentViewFinder: Fragment.(Int) -> View?
    get() = { view!!.findViewById(it) }


/**
 * The Nothing return type lets the elvis in required type-check as V.
 */
private fun throwViewNotFound(id: Int, desc: KProperty<*>): Nothing {
    throw IllegalStateException("View ID $id for '${desc.name}' not found.")
}


/** Binds a property to the view with [id] that [finder] returns; fails if there is none. */
@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: T.(Int) -> View?) = Lazy { t: T, desc -> t.finder(id) as V? ?: throwViewNotFound(id, desc) }

/** Looks the view up on first read and keeps it. */
private class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    /**
     * This sentinel marks "not yet looked up", so it is kept apart from any value the initializer
     * returns, including null.
     */
    private object EMPTY
    private var value: Any? = EMPTY

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // The initializer runs only on the first read, and later reads return the stored value.
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        return value as V
    }
}
