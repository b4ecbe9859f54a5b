/*
 * Provides screen and view helpers that read system animation scales, display metrics and the
 * current activity's window, plus keyboard control and color blending. Most functions go through
 * the global Application instance and throw if it is null. getStatusBarHeight uses
 * ActivityTracker's current activity instead and returns 0 without one.
 */
package app.resources2

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import at.dorrotra.securityapp.Application
import app.lifecycle.ActivityTracker
import kotlin.math.roundToLong

/**
 * Reads the animator duration scale, which defaults to 1 when unset, and rounds it to a whole
 * number. For example, 0.5 becomes 1 and 1.5 becomes 2.
 */
fun getAnimatorScaleMillis(): Long {
    return (Settings.Global.getFloat(
        Application.instance!!.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
    )).roundToLong()
}

/**
 * Any exception from the service lookup or the hide call is swallowed.
 */
fun hideKeyboard(view: View) {
    try {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0) //hide keyboard
    } catch (e: Exception) {
        // failures are ignored
    }

}

/**
 * Animations count as off if either the animator duration scale or the transition scale is 0.
 * Unset values default to 1.
 */
fun areAnimationsEnabled(): Boolean {
    val durationScale = Settings.Global.getFloat(
        Application.instance!!.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
    )
    val transitionScale = Settings.Global.getFloat(
        Application.instance!!.contentResolver,
        Settings.Global.TRANSITION_ANIMATION_SCALE,
        1f
    )
    return durationScale != 0f && transitionScale != 0f
}


fun showKeyboard(editText: EditText) {
    try {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus and showSoftInput run 100 ms later on the main thread. The try covers only the
        // scheduling, so exceptions inside the delayed block are not caught here.
        Handler(Looper.getMainLooper()).postDelayed({
            editText.requestFocus()
            imm.showSoftInput(editText, 0)
        }, 100)
    }catch (e:Exception){
        // failures are ignored
    }

}

/**
 * Mixes each RGB channel linearly: ratio 0 gives from and 1 gives to, and 0.5 between black and
 * white gives gray 127. Color.rgb drops the inputs' alpha and returns an opaque color.
 */
fun blendColors(from: Int, to: Int, ratio: Float): Int {
    val inverseRatio = 1f - ratio

    val r = Color.red(to) * ratio + Color.red(from) * inverseRatio
    val g = Color.green(to) * ratio + Color.green(from) * inverseRatio
    val b = Color.blue(to) * ratio + Color.blue(from) * inverseRatio

    return Color.rgb(r.toInt(), g.toInt(), b.toInt())
}

/**
 * Scales by densityDpi over 160, e.g. 10 dp on a 480 dpi screen gives 30 px.
 */
fun dpToPixels(dp: Float): Float {
    return dp * Application.instance!!.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
}

fun dpToPixelsInt(dp: Int): Float {
    return dpToPixels(dp.toFloat())
}


/**
 * Walks the tree depth-first in pre-order, so the root comes first and each view precedes its
 * descendants.
 */
fun getAllViews(v: View): List<View> {
    val list = mutableListOf<View>()
    list.add(v)
    if ((v is ViewGroup)) {
        for (i in 0..(v.childCount - 1)) {
            list.addAll(getAllViews(v.getChildAt(i)))
        }
    }
    return list
}


/**
 * Low density means mdpi or below, or up to hdpi with a height of at most 1000 pixels.
 */
fun isLowDensityScreen():Boolean{
    val metrics  = Application.instance!!.resources.displayMetrics
    val height = metrics.heightPixels
    val dp = metrics.densityDpi
    return dp <= DisplayMetrics.DENSITY_MEDIUM || (dp <=DisplayMetrics.DENSITY_HIGH && height <=1000)
}
fun setTranslationZ(view: View, translationZ: Float){
    ViewCompat.setTranslationZ(view, translationZ)
}

/**
 * Takes the top of the window's visible display frame as the status bar height.
 */
fun getStatusBarHeight():Int{
    val activity = ActivityTracker.currentActivity
    var result = 0
    if (activity != null) {
        val rectangle = Rect()
        val window: Window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        result = rectangle.top
    }
    return result
}
