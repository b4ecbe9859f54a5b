/*
 * Returns fixed pairs of anim resource ids for two-part transitions and fades a view's alpha to
 * fully shown or fully hidden.
 */
package app.resources2

import android.animation.Animator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import at.dorrotra.securityapp.R

fun getFadeInAndFadeOutAnims(): Pair<Int, Int> {
    return Pair(R.anim.fade_in, R.anim.fade_out)
}

fun getFadeInAndModalCloseAnims(): Pair<Int, Int> {
    return Pair(R.anim.fade_in, R.anim.activity_close_translate_modal)
}

fun getModalOpenAndFadeOutAnims(): Pair<Int, Int> {
    return Pair(R.anim.activity_open_translate_modal, R.anim.fade_out)
}

/**
 * Both elements are the same resource, so both halves of the transition use one animation.
 */
fun getZeroAnims(): Pair<Int, Int> {
    return Pair(R.anim.activity_zero_animation, R.anim.activity_zero_animation)
}

/**
 * Starts the fade and returns at once; it runs asynchronously and reports to listener. setListener
 * is always called, so passing null clears any listener left on the view's shared animator.
 */
fun animateAlpha(
    view: View,
    delay: Long,
    duration: Long,
    listener: Animator.AnimatorListener? = null,
    showNotHide: Boolean = true
) {
    // showNotHide true animates alpha to 1 and false to 0; both branches use the same delay,
    // duration and easing.
    if (showNotHide) {
        view.animate()
            .alpha(1f)
            .setDuration(duration)
            .setStartDelay(delay)
            .setListener(listener)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    } else {
        view.animate()
            .alpha(0f)
            .setDuration(duration)
            .setStartDelay(delay)
            .setListener(listener)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }
}
