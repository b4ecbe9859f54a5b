/*
 * Coroutine exception handler that, below Android P, looks up Thread's public static
 * getUncaughtExceptionPreHandler by reflection once and passes the exception to the handler it
 * returns. On P and later it does nothing.
 */
package app.mainthread

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ReflectiveExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
    // Holds `this` until the lookup has run, then the cached result (possibly null)
    @Volatile
    private var preHandler: Any? = this

    private fun findPreHandler(): Method? {
        val value = preHandler
        // `this` marks that no lookup has run, so a cached null is told apart and skips
        // reflection.
        if (value !== this) return value as Method?
        return try {
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        } catch (t: Throwable) {
            // A missing or non-public static method caches null, so the lookup is not retried.
            null
        }.also { preHandler = it }
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val pre = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
            pre?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
