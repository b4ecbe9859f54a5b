package io.github.inflationx.viewpump

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The JvmName getters keep Java call sites as name(), context() and so on. parent is optional and
 * defaults to null.
 */
data class InflateRequest(
        @get:JvmName("name") val name: String,
        @get:JvmName("context") val context: Context,
        @get:JvmName("attrs") val attrs: AttributeSet,
        @get:JvmName("parent") val parent: View? = null,
        @get:JvmName("fallbackViewCreator") val fallbackViewCreator: FallbackViewCreator
) {
    companion object
}
