/*
 * Shows a full-screen status overlay and manages how it appears and disappears. The constructor
 * inflates the layout, hides it and tints the three text views. Callers then fill texts and
 * buttons and call updateLayout to apply accessibility descriptions, the optional secondary button
 * and image, and density-specific sizes. After that they call show or fadeOut. Visibility and
 * alpha are shared state: fadeOut leaves alpha at 0 on both paths, so show must raise alpha again.
 * show also recolors the status bar of the activity field, which does nothing while that field is
 * null.
 */
package at.dorrotra.securityapp.ui.components

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.utilextensions.kotterknife.bindSubview

import app.mvp.BaseActivity

import app.resources2.animateAlpha
import app.resources2.areAnimationsEnabled
import app.resources2.getAnimatorScaleMillis
import app.resources2.isLowDensityScreen

/**
 * Status view overlay.
 */
@Suppress("TooManyFunctions")
class StatusView : RelativeLayout {

    var activity: BaseActivity? = null
    val titleTextView by bindSubview<TextView>(R.id.statusTitleTv)
    val innerContentView by bindSubview<RelativeLayout>(R.id.statusInnerContentRl)
    val messageTextView by bindSubview<TextView>(R.id.statusMessageTv)
    val boldMessageTextView by bindSubview<TextView>(R.id.statusBoldMessageTv)
    val imageView by bindSubview<ImageView>(R.id.statusIv)
    val imageContainer by bindSubview<FrameLayout>(R.id.imageContainerFl)
    val actionButton by bindSubview<Button>(R.id.statusActionBtn)
    val secondaryActionButton by bindSubview<Button>(R.id.statusSecondaryActionBtn)
    val contentView by bindSubview<View>(R.id.statusContentRl)
    val buttonContentView by bindSubview<View>(R.id.statusButtonLl)

    constructor(context: Context?, attributeSet: AttributeSet): super(context, attributeSet) {
        inflate(getContext(), R.layout.status_view, this)
        visibility = View.GONE
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statusViewText))
        messageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statusViewText))
        boldMessageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.statusViewText))
    }

    /**
     * Fades the activity's status bar to the message color.
     */
    private fun fadeStatusBarColor() =
            activity?.animateStatusBarColor(R.color.background_message, false, 500L)
            ?: Unit

    /**
     * Hides the view, fading it out when it is visible and animations are enabled.
     */
    fun fadeOut(animated: Boolean = true) {
        // A view that is not VISIBLE skips the fade and takes the else branch, so calling this on
        // a hidden overlay just keeps it hidden with alpha 0.
        if (visibility == View.VISIBLE && animated && areAnimationsEnabled()) {
            // Waits statusview_hide_delay ms, then fades over the fade duration multiplied by the
            // animator scale value.
            this.animate().alpha(0f)
                .setStartDelay(resources.getInteger(R.integer.statusview_hide_delay).toLong())
                .setDuration(resources.getInteger(R.integer.fade_animation_duration).toLong() * getAnimatorScaleMillis())
                .setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // No action required.
                }

                // Ending and cancelling both leave the view hidden, and the listener then detaches
                // itself from the animator passed in.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    animation.removeListener(this)
                }

                override fun onAnimationCancel(animation: Animator) {
                    visibility = View.GONE
                    animation.removeListener(this)
                }

                override fun onAnimationStart(animation: Animator) {
                    // No action required.
                }

            })
        }
        else {
            // Alpha is zeroed as well, so the result matches a finished animated fade.
            this.alpha = 0f
            this.visibility = View.GONE
        }
    }

    /**
     * Shows the view, fading it in when animations are enabled.
     */
    fun show(delay: Long = 0, disableRevealAnimation: Boolean = false, animated: Boolean = true) {
        // VISIBLE is set first so the fade can be seen; delay affects only the animated path.
        visibility = View.VISIBLE

        if (animated && areAnimationsEnabled()) {
            animateAlpha(this, delay, resources.getInteger(R.integer.fade_animation_duration) * getAnimatorScaleMillis())
        } else {
            // Restores the alpha that fadeOut set to 0.
            this.alpha = 1f
        }

        // fade the status bar
        fadeStatusBarColor()
    }

    /**
     * Setup the layout dynamically according to device density
     */
    fun updateLayout(showSecondaryButton: Boolean, hideImage: Boolean = false) {
        // set layout focusable and inner elements
        innerContentView.contentDescription = "${titleTextView.text}\n${messageTextView.text}"
        // Title and message, joined by a newline, become one description for the inner container.
        // The container is made focusable so a screen reader reads them together. The bold message
        // is not included, and the text is a snapshot taken at call time.
        innerContentView.isFocusable = true
        if (showSecondaryButton) {
            secondaryActionButton.visibility = View.VISIBLE
            secondaryActionButton.isFocusable = true
            secondaryActionButton.contentDescription = secondaryActionButton.text
        } else {
            // A hidden secondary button is also made unfocusable so focus navigation skips it.
            secondaryActionButton.visibility = View.GONE
            secondaryActionButton.isFocusable = false
        }
        actionButton.contentDescription = actionButton.text
        if (hideImage) {
            // Only the image is hidden; its container keeps the height set below.
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
        }

        // Small-device dimensions replace the normal ones for the container height, the image top
        // margin and the title top margin. The casts require the image to sit in a FrameLayout and
        // the title in a RelativeLayout.
        if (isLowDensityScreen()) {
            imageContainer.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.status_view_image_size_small_device)
            (imageView.layoutParams as FrameLayout.LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.status_view_image_top_margin_small_device)
            (titleTextView.layoutParams as LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.status_view_title_top_margin_small_device)
        } else {
            imageContainer.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.status_view_image_size)

            (imageView.layoutParams as FrameLayout.LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.status_view_image_top_margin)
            (titleTextView.layoutParams as LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.status_view_title_top_margin)
        }

        // The layout params were changed in place, so a new layout must be requested. These
        // requests also reach the parent container whose height changed.
        imageView.requestLayout()
        titleTextView.requestLayout()
    }

    // Forwards accessibility events to the inner content view
    override fun sendAccessibilityEvent(eventType: Int) {
        // Events sent to the overlay go to the inner content view, which carries the combined
        // description. Because super is not called, the overlay itself sends none.
        innerContentView.sendAccessibilityEvent(eventType)
    }
}
