package app.mainthread

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile private var choreographer: Choreographer? = null
@JvmField
val mainDispatcher: MainDispatcher? = try {
    HandlerDispatcher(Looper.getMainLooper().asHandler(true))
} catch (e: Throwable) {
    null
}

@SuppressLint("PrivateApi", "SoonBlockedPrivateApi")
internal fun Looper.asHandler(async: Boolean): Handler {
    if (!async) return Handler(this)

    // API 28+ exposes Handler.createAsync
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
    }

    // Check if constructor exists
    val constructor = try {
        // Before API 28, this three-argument constructor is the only way to get an async handler.
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        )
    } catch (e: NoSuchMethodException) {
        return Handler(this) // Fallback to synchronous handler
    }

    // The null callback and true flag make posted messages asynchronous, so sync barriers do not
    // hold them back.
    return constructor.newInstance(this, null, true)
}
