/*
 * Shows the QR-code signing result and controls its own visibility. The constructor inflates the
 * layout and hides the view. fadeIn and fadeOut then switch it between VISIBLE and GONE, fading
 * alpha when the caller asks for it and animations are enabled. Callers fill the three texts and
 * then call updateContentDescription, so accessibility reads them as one block.
 */
package at.dorrotra.securityapp.ui.components

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.utilextensions.kotterknife.bindSubview

import app.mvp.BaseActivity

import app.resources2.animateAlpha
import app.resources2.areAnimationsEnabled
import app.resources2.dpToPixelsInt
import app.resources2.getAnimatorScaleMillis
import app.resources2.isLowDensityScreen

/**
 * View shown when QR code signing has finished.
 */
class SigningQRCodeFinishView : RelativeLayout {

    var activity: BaseActivity? = null
    val titleTv by bindSubview<TextView>(R.id.titleTv)
    val messageOneTv by bindSubview<TextView>(R.id.messageOneTv)
    val messageTwoTv by bindSubview<TextView>(R.id.messageTwoTv)
    val qrCodeIv by bindSubview<ImageView>(R.id.qrCodeIv)
    val actionButton by bindSubview<Button>(R.id.actionBtn)
    val contentCl by bindSubview<View>(R.id.contentCl)

    constructor(context: Context?, attributeSet: AttributeSet):
        super(context, attributeSet) {
        inflate(getContext(), R.layout.signing_qr_finish_view, this)
        visibility = View.GONE
    }

    /**
     * When animated, the view stays VISIBLE while alpha falls to zero, and becomes GONE only when
     * the fade ends or is cancelled. Otherwise it is hidden at once and alpha is left untouched.
     */
    fun fadeOut(animated: Boolean) {
        if (animated && areAnimationsEnabled()) {
            animate().alpha(0f)
                .setDuration(resources.getInteger(R.integer.fade_animation_duration) * getAnimatorScaleMillis())
                .setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // No action required.
                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator) {
                    // No action required.
                }

            })
        } else {
            visibility = View.GONE
        }
    }

    fun fadeIn(delay: Long, animated: Boolean) {
        // VISIBLE is set before fading so the alpha animation can be seen; the delay is used only
        // in the animated branch.
        visibility = View.VISIBLE

        if (animated && areAnimationsEnabled()) {
            animateAlpha(this, delay, resources.getInteger(R.integer.fade_animation_duration) * getAnimatorScaleMillis())
        } else {
            // An earlier animated fadeOut leaves alpha at 0.
            this.alpha = 1f
        }
    }

    fun updateContentDescription() {
        // The description is a snapshot of the current texts joined by newlines, so call this
        // again after changing any of them.
        contentDescription = "${titleTv.text}\n${messageOneTv.text}\n${messageTwoTv.text}"
        isFocusable = true

        if (isLowDensityScreen()) {
            // The cast requires titleTv to sit directly in a ConstraintLayout; margins become 16
            // dp on the left, top and right, and 0 at the bottom.
            val params = titleTv.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(dpToPixelsInt(16).toInt(),dpToPixelsInt(16).toInt(),dpToPixelsInt(16).toInt(),0)
            titleTv.layoutParams = params
        }
    }
}
