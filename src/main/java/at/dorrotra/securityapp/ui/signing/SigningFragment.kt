/*
 * Drives the signing screen from the presenter's state: a waiting layout while no request is
 * shown, a request card with header, countdown, info box, detail rows and footer buttons, and
 * finally a success, error or activation QR code view. The presenter reports changes through
 * onStateChanged, which funnels into applyState; that picks the helpers that bind data and fade
 * views in or out. Detail rows are tagged with their row uuid, so bindSignableRows can run again
 * and only add, remove or re-space rows. firstTransition and countDownTimer carry state across
 * calls, and onViewCreated must run applyState once to render the initial state.
 */
package at.dorrotra.securityapp.ui.signing

import android.animation.Animator
import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.mvp.BaseFragment
import app.resources2.animateAlpha
import app.resources2.areAnimationsEnabled
import app.resources2.dpToPixelsInt
import app.resources2.getAnimatorScaleMillis
import app.resources2.getStringFromResource
import app.resources2.isLowDensityScreen
import app.signing.DataRow
import app.signing.MessageRow
import app.signing.SeparatorRow
import app.signing.SigningPresenter
import app.signing.SigningRow
import app.signing.SigningState
import app.signing.SigningView
import app.signing.ToggleRow
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.dismissModalProgress
import at.dorrotra.securityapp.ui.components.showModalProgress
import at.dorrotra.securityapp.ui.components.SigningQRCodeFinishView
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.signing.presenter.SignableDataViewPosition
import at.dorrotra.securityapp.ui.signing.presenter.SigningViewModelDataRowFormatType
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindSubview
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.util.Date

/**
 * Implements SigningView so the presenter can call back into it; the presenter is read through the
 * nullable presenter property, and most paths return or do nothing when it is null.
 */
class SigningFragment : BaseFragment<SigningPresenter, SigningView>(), SigningView {

    /**
     * Every view below is resolved by id from the fragment_signing layout through the
     * bindFragmentView delegate, so none of them should be touched before onCreateView has
     * returned a view.
     */
    private val signableWaitingLayout by bindFragmentView<View>(R.id.signableWaitingRl)
    private val signableContent by bindFragmentView<View>(R.id.signableContentLl)
    private val scrollView by bindFragmentView<ScrollView>(R.id.contentSv)
    private val signingFinishView by bindFragmentView<StatusView>(R.id.finishView)
    private val signingQRCodeFinishView by bindFragmentView<SigningQRCodeFinishView>(R.id.qrCodeFinishView)
    private val signableDetailsLayout by bindFragmentView<LinearLayout>(R.id.signableDetailsContainerLl)
    private val signableTypeText by bindFragmentView<TextView>(R.id.signableTypeTv)
    private val signableTypeTextContainer by bindFragmentView<View>(R.id.signableTypeContainerRl)
    private val signableHeaderImage by bindFragmentView<ImageView>(R.id.signableHeaderIv)
    private val signableHeaderImageContainer by bindFragmentView<View>(R.id.signableHeaderImageContainerRl)
    /**
     * Re-laid out with a fixed 20 dp height and centred in onViewCreated on low-density screens.
     */
    private val signableHeaderCountDownLayout by bindFragmentView<LinearLayout>(R.id.signableHeaderCountdownContainerLl)
    private val signableExpirationCountDownImage by bindFragmentView<ImageView>(R.id.signableExpirationCountdownIv)
    private val signableExpirationCountDown by bindFragmentView<TextView>(R.id.signableExpirationCountdownTv)
    private val confirmButton by bindFragmentView<Button>(R.id.confirmBtn)
    private val cancelButton by bindFragmentView<Button>(R.id.cancelBtn)
    /**
     * Inline footer inside the scroll content; showSignableContent shows either this one or the
     * fixed footer below, never both, and bindRequestHeader gives both the same texts and actions.
     */
    private val footerContainer by bindFragmentView<View>(R.id.footerContainerLl)
    private val signingCard by bindFragmentView<View>(R.id.signableCardFl)
    private val grayBackgroundView by bindFragmentView<View>(R.id.gray_bottom_background_view)
    private val settingsButton by bindFragmentView<View>(R.id.settingsBtn)
    private val fixedSignableFooter by bindFragmentView<TextView>(R.id.fixedFooterTv)
    /**
     * Fixed footer, shown instead of the inline one when accessibility is enabled or the
     * AccessibilityManager could not be obtained.
     */
    private val fixedFooterContainer by bindFragmentView<View>(R.id.fixedFooterContainerLl)
    private val fixedConfirmButton by bindFragmentView<Button>(R.id.fixedFooterConfirmBtn)
    private val fixedCancelButton by bindFragmentView<Button>(R.id.fixedFooterCancelBtn)
    /**
     * Two alternative info boxes; bindRequestHeader shows at most one of them, chosen by the info
     * box position.
     */
    private val infoBoxTop by bindFragmentView<ConstraintLayout>(R.id.infoBoxTop)
    private val infoBoxTopImage by bindFragmentView<ImageView>(R.id.infoBoxTopImage)
    private val infoBoxTopTextView by bindFragmentView<TextView>(R.id.infoBoxTopTv)
    private val infoBoxCenter by bindFragmentView<ConstraintLayout>(R.id.infoBoxCenter)
    private val infoBoxCenterImage by bindFragmentView<ImageView>(R.id.infoBoxCenterImage)
    private val infoBoxCenterTextView by bindFragmentView<TextView>(R.id.infoBoxCenterTv)

    /**
     * Colour written for dark QR modules in showActivationQrCode.
     */
    private val qrForegroundColor = Color.BLACK

    /**
     * Colour written for light QR modules; it is not reassigned in this class, and an ARGB value
     * of 0 is fully transparent, so light modules show whatever is behind the image.
     */
    private var qrBackgroundColor: Int = 0
    /**
     * Stays true until the first full Idle bind; until then a Dismissed state shows the waiting
     * layout at once instead of fading it in.
     */
    private var firstTransition = true
    /**
     * At most one countdown runs: bindRequestHeader cancels the previous timer before starting a
     * new one, and onDestroy cancels it and clears this field.
     */
    private var countDownTimer: ExpirationCountDownTimer? = null

    // Update our UI for the new state
    private fun applyState(from: SigningState?, to: SigningState?) {
        // Without a presenter there is no state to render, so the UI is left untouched.
        val presenter = presenter ?: return

        // Branches on the presenter's current state; of the two arguments only from is read, and
        // only to tell an Idle refresh from a fresh Idle.
        when (val state = presenter.state) {
            is SigningState.Dismissed -> {
                // Dismissed brings the screen back to waiting: both finish views fade out and the
                // scroll view is made visible again, because every finish path sets it INVISIBLE.
                signingFinishView.fadeOut(false)
                signingQRCodeFinishView.fadeOut(false)
                scrollView.visibility = View.VISIBLE

                // The store is cleared before resetLayout, so the detail rows it rebuilds come
                // from the cleared store rather than the previous request.
                presenter.dataStore?.clear()
                resetLayout()
                // At creation, applyState(null, null) in a Dismissed state shows the waiting
                // layout with duration 0; later dismissals pass the unscaled fade resource, and
                // showWaitingLayout multiplies it by the animator scale.
                if (firstTransition) {
                    showWaitingLayout(0)
                } else {
                    val fadeTiming = resources.getInteger(R.integer.fade_animation_duration).toLong()
                    showWaitingLayout(fadeTiming)
                }
                // Moves screen-reader focus to the waiting layout so its combined description set
                // in onViewCreated is announced.
                signableWaitingLayout?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
            is SigningState.Idle -> {
                // Idle reached from Confirming, Requested or Idle is a refresh of a request
                // already on screen: only the finish views are faded out and the early return
                // keeps the card, rows and timer as they are.
                if (from is SigningState.Confirming || from is SigningState.Requested || from is SigningState.Idle) {
                    signingFinishView.fadeOut(true)
                    signingQRCodeFinishView.fadeOut(false)
                    return
                }
                // Any other path into Idle, including from null at creation, binds the request
                // from scratch.
                signingFinishView.fadeOut(true)
                signingQRCodeFinishView.fadeOut(true)

                scrollView.visibility = View.VISIBLE

                resetLayout()
                // Scrolls back to the top so a new request starts at its header rather than where
                // the previous one was left.
                scrollView.scrollTo(0,0);

                // From here on Dismissed fades the waiting layout in instead of showing it
                // instantly.
                firstTransition = false
                // Header first so the countdown, info box and footer are ready before the rows and
                // the fade-in.
                bindRequestHeader()

                // resetLayout has already added the rows, so this pass finds every row by its uuid
                // tag and only removes rows that became hidden or recomputes margins.
                bindSignableRows()
                showSignableContent()
                signableTypeText?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
            is SigningState.Prepared -> {
                // Prepared and Unknown block the screen with a modal progress using different
                // accessibility texts; the success, QR and error paths each dismiss it before
                // showing their result.
                activity?.let { showModalProgress(it, getStringFromResource(R.string.accessibility_signing_cancel_progress)) }
            }
            is SigningState.Unknown -> {
                activity?.let { showModalProgress(it, getStringFromResource(R.string.accessibility_signing_progress)) }
            }
            is SigningState.UserCancelled -> {
                // UserCancelled, Failed and Cancelled all use the same error view; the titles and
                // messages that tell them apart come from the presenter's getters in
                // showStatusError.
                showStatusError(R.drawable.error_circle_xl)
            }
            is SigningState.Failed -> {
                showStatusError(R.drawable.error_circle_xl)
            }
            is SigningState.Cancelled -> {
                showStatusError(R.drawable.error_circle_xl)
            }
            is SigningState.Success -> {
                // A success carrying an activation code shows that code as a QR image; without one
                // the plain success view is shown.
                state.activationCode?.let { showActivationQrCode(it) } ?: run { showSuccessState() }
            }
            else -> {}
        }
    }

    // Bind header, info box and footer of the current request; also used when a new request replaces an idle one
    private fun bindRequestHeader() {
        // Reads the header, info box and footer from the presenter's dataStore; each part is bound
        // only when present, otherwise the views keep what the previous request left in them.
        val presenter = presenter ?: return
        val viewModel = presenter.dataStore
        val header = viewModel?.header?.value
        if (header != null) {
            // Without an icon the countdown image keeps its previous drawable.
            header.iconResId?.let { iconResourceId ->
                signableExpirationCountDownImage.setImageResource(iconResourceId)
            }
            // Cancels the running timer first so two timers never write to the same countdown
            // text.
            countDownTimer?.also {
                it.cancel()
            }
            // Remaining time is expiration minus now, and expirationDate must be non-null whenever
            // a header exists. For an expiry 90 s ahead, endMillis is 90000 and the timer ticks
            // every 1000 ms; for a past expiry the value is negative, and CountDownTimer then
            // calls its empty onFinish at once without ticking.
            val endMillis = header.expirationDate!!.time - Date().time
            countDownTimer = ExpirationCountDownTimer(endMillis, 1000, signableExpirationCountDown).also {
                it.start()
            }

            // TextUtils.isEmpty is true for both null and "", so either hides the title container.
            if (!TextUtils.isEmpty(header.title)) {
                signableTypeText?.setText(header.title)
                signableTypeTextContainer?.isVisible = true
            } else {
                signableTypeTextContainer?.isVisible = false
            }

            // The logo container is hidden when no bitmap is supplied, so the header never shows a
            // stale logo.
            if (header.logo != null) {
                signableHeaderImage?.setImageBitmap(header.logo)
                signableHeaderImageContainer?.isVisible = true
            } else {
                signableHeaderImageContainer?.isVisible = false
            }
        }

        val infoBox = presenter.dataStore?.signingInfo?.value
        var infoBoxContainer: View? = null
        var imageView: ImageView? = null
        var textView: TextView? = null

        // Initially hide all signing info boxes
        infoBoxTop.isVisible = false
        infoBoxCenter.isVisible = false

        if (infoBox != null) { // If there is infobox to show
            // Assign variables and show the correct info box container
            when {
                // Only "top" and "center" pick a box; for any other position both boxes stay
                // hidden and the text, style and description steps below do nothing because their
                // holders stay null.
                infoBox.position == "top" -> {
                    infoBoxContainer = infoBoxTop
                    imageView = infoBoxTopImage
                    textView = infoBoxTopTextView
                    infoBoxTop.isVisible = true
                    infoBoxCenter.isVisible = false
                }
                infoBox.position == "center" -> {
                    infoBoxContainer = infoBoxCenter
                    imageView = infoBoxCenterImage
                    textView = infoBoxCenterTextView
                    infoBoxTop.isVisible = false
                    infoBoxCenter.isVisible = true
                }
            }
            // Set message
            textView?.text = Html.fromHtml(infoBox.message(), Html.FROM_HTML_MODE_COMPACT)
            textView?.movementMethod = LinkMovementMethod.getInstance()
            // Set UI based on the alert level
            when {
                // The level picks background, icon and tint together; an unknown level leaves the
                // chosen box with whatever style it had before.
                infoBox.level == "info" -> {
                    infoBoxContainer?.setBackgroundResource(R.drawable.signing_info_box_info)
                    imageView?.setImageResource(R.drawable.ic_box_icon_info)
                    imageView?.setColorFilter(resources.getColor(R.color.signing_info_box_info_border), PorterDuff.Mode.SRC_IN)
                }
                infoBox.level == "warn" -> {
                    infoBoxContainer?.setBackgroundResource(R.drawable.signing_info_box_warn)
                    imageView?.setImageResource(R.drawable.ic_box_icon_warn)
                    imageView?.setColorFilter(resources.getColor(R.color.signing_info_box_warn_border), PorterDuff.Mode.SRC_IN)
                }
                infoBox.level == "alert" -> {
                    infoBoxContainer?.setBackgroundResource(R.drawable.signing_info_box_alert)
                    imageView?.setImageResource(R.drawable.ic_box_icon_alert)
                    imageView?.setColorFilter(resources.getColor(R.color.signing_info_box_alert_border), PorterDuff.Mode.SRC_IN)
                }
            }
            // Set A11y labels
            infoBoxContainer?.contentDescription = infoBox.message()
        }

        // Get the footer texts from the view model
        val viewModelFooter = presenter?.dataStore?.footerTexts?.value

        // Set footer text and actions
        if (viewModelFooter != null) {
            // Both footer variants get the same titles and listeners, because showSignableContent
            // decides later which of them is visible.
            fixedSignableFooter.text = viewModelFooter.footerText
            confirmButton.text = viewModelFooter.confirmButtonTitle
            fixedConfirmButton.text = viewModelFooter.confirmButtonTitle
            cancelButton.text = viewModelFooter.cancelButtonTitle
            fixedCancelButton.text = viewModelFooter.cancelButtonTitle

            // Listeners are replaced on every bind, so each button triggers one presenter call per
            // tap no matter how often the header was bound; confirm starts the two-step
            // confirmation, which can come back as showTwoStepConfirmation.
            confirmButton.setOnClickListener {
                presenter?.onTwoStepConfirmation()
            }
            fixedConfirmButton.setOnClickListener {
                presenter?.onTwoStepConfirmation()
            }
            cancelButton.setOnClickListener {
                presenter?.onCancelRequested()
            }
            fixedCancelButton.setOnClickListener {
                presenter?.onCancelRequested()
            }
        }
    }

    /**
     * Makes a row view reachable by screen readers only when it has something to read. With no
     * texts nothing changes; if any text is non-blank the view becomes important and focusable; if
     * all are null or blank, for example (view, null, " "), the view and its descendants are
     * hidden from accessibility.
     */
    private fun updateAccessibilityFocus(view: View, vararg texts: String?) {
        if (texts.isEmpty())
            return

        val hasContent = texts.any { it?.isNotBlank() == true }

        if (hasContent) {
            view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            view.isFocusable = true

            // isScreenReaderFocusable exists only from API 28, so older devices rely on focusable
            // and importantForAccessibility alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.isScreenReaderFocusable = true
            }
        } else {
            view.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            view.isFocusable = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.isScreenReaderFocusable = false
            }
        }
    }

    // Show result of signing as an error
    private fun showStatusError(resImageId: Int) {
        // Closes the progress opened by the Prepared or Unknown state before the result is shown.
        activity?.let {
            dismissModalProgress(it)
        }

        // The fade duration resource scaled by the animator scale; it serves as both the delay and
        // the duration of the fade-outs below.
        val animationDelay = getAnimatorScaleMillis() * resources.getInteger(R.integer.fade_animation_duration)

        // The card and footers are animated only when the presenter is not routed back; otherwise
        // animateFooterAndCard hides them after the delay without animation.
        animateFooterAndCard(!(presenter?.isRoutedBack() ?: false), animationDelay, animationDelay)
        signingFinishView.activity = baseActivity
        signingFinishView.actionButton.text = presenter!!.getPrimaryButtonText()
        signingFinishView.titleTextView.text = presenter!!.getTitleText()
        signingFinishView.messageTextView.text = presenter!!.getMessageText()
        signingFinishView.imageView.setImageResource(resImageId)
        signingFinishView.updateLayout(false, false)
        // The finish view is shown with animation only when not routed back, matching the card's
        // fade-out.
        signingFinishView.show(0, false, presenter?.isRoutedBack() == false)

        // When not routed back, the request content fades to 0 and, once that fade should be over,
        // the scroll view is hidden and focus moves to the result; routed back, everything is
        // hidden at once with no delay.
        if (presenter?.isRoutedBack() == false) {
            if (areAnimationsEnabled()) {
                fixedFooterContainer.animate().alpha(0f).setDuration(animationDelay)
                signableContent.animate().alpha(0f).setDuration(animationDelay)
                settingsButton.animate().alpha(0f).setDuration(animationDelay)
                val handler = Handler(Looper.getMainLooper())
                // Hiding the scroll view only after the fade keeps the fade visible, and the focus
                // event makes screen readers announce the result once the content is gone.
                handler.postDelayed(Runnable {
                    scrollView.visibility = View.INVISIBLE
                    signingFinishView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, animationDelay) // duration of alpha animation
            } else {
                fixedFooterContainer.alpha = 0f
                signableContent.alpha = 0f
                settingsButton.alpha = 0f
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    scrollView.visibility = View.INVISIBLE
                    signingFinishView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, animationDelay) // duration of alpha animation
            }
        } else {
            fixedFooterContainer.alpha = 0f
            signableContent.alpha = 0f
            settingsButton.alpha = 0f
            scrollView.visibility = View.INVISIBLE
        }
    }

    // Show signing request waiting loading layout
    private fun showWaitingLayout(duration: Long) {
        // The settings button shows on the waiting screen and comes before the waiting layout in
        // screen-reader traversal.
        settingsButton.isVisible = true
        settingsButton.setAccessibilityTraversalBefore(R.id.signableWaitingRl)

        // Content and gray background drop to 0 immediately, and only the waiting layout and
        // settings button fade in; routed back, all four are set at once.
        if (presenter?.isRoutedBack() == false) {
            signableContent.alpha = 0f
            grayBackgroundView.alpha = 0f
            if (areAnimationsEnabled()) {
                // The scale is applied here, so callers pass unscaled durations; duration 0 makes
                // the change instant.
                signableWaitingLayout.animate().alpha(1f).duration = duration * getAnimatorScaleMillis()
                settingsButton.animate().alpha(1f).duration = duration * getAnimatorScaleMillis()
            } else {
                signableWaitingLayout.alpha = 1f
                settingsButton.alpha = 1f
            }
        } else {
            signableContent.alpha = 0f
            grayBackgroundView.alpha = 0f
            signableWaitingLayout.alpha = 1f
            settingsButton.alpha = 1f
        }
    }

    // Clear animations
    private fun clearAnimations() {
        // Resets footer, card and gray background to fully opaque; the waiting layout only has its
        // animation cleared and keeps its alpha.
        footerContainer.clearAnimation()
        footerContainer.alpha = 1f
        signingCard.clearAnimation()
        signingCard.alpha = 1f
        grayBackgroundView.clearAnimation()
        grayBackgroundView.alpha = 1f
        signableWaitingLayout.clearAnimation()
    }

    // Animate signable details and footer
    private fun animateFooterAndCard(animated: Boolean, animationDuration: Long, delay: Long = 0, listener: Animator.AnimatorListener? = null) {
        // Fades the card, inline footer and gray background through animateAlpha with the given
        // delay and duration; the optional listener is handed only to the gray background's
        // animation.
        if (animated && areAnimationsEnabled()) {
            animateAlpha(footerContainer, delay, animationDuration, null, false)
            animateAlpha(signingCard, delay, animationDuration, null, false)
            animateAlpha(grayBackgroundView, delay, animationDuration, listener, false) // could be used to react to end of animation
        } else {
            // Hide views after the given delay
            footerContainer.postDelayed({
                footerContainer.alpha = 0f
                signingCard.alpha = 0f
                grayBackgroundView.alpha = 0f
            }, delay)
        }
    }

    // Show signable content
    private fun showSignableContent(duration: Long = 0, alphaDuration: Long = 500) {
        // Resets card, footer and background to opaque first; the animated path then sets them to
        // 0 again before fading them in.
        clearAnimations()
        // The settings button is hidden while a request is on screen; setLoading can show it
        // again.
        settingsButton.isVisible = false
        // With accessibility off the inline footer scrolls with the content; when it is on, or the
        // manager is missing, the fixed footer stays reachable outside the scroll view.
        val accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (accessibilityManager != null && !accessibilityManager.isEnabled){
            fixedFooterContainer.isVisible = false
            footerContainer.isVisible = true
        } else {
            fixedFooterContainer.isVisible = true
            footerContainer.isVisible = false
        }
        // The content, fixed footer and settings button fade in without delay, while the card,
        // inline footer and gray background wait duration times the animator scale, which is 0
        // with the default argument.
        if (areAnimationsEnabled()) {
            val animationDuration = getAnimatorScaleMillis() * resources.getInteger(R.integer.fade_animation_duration)
            signableContent.alpha = 0f
            fixedFooterContainer.alpha = 0f
            signableContent.animate().alpha(1f).setDuration(animationDuration).startDelay = 0
            fixedFooterContainer.animate().alpha(1f).setDuration(animationDuration).startDelay = 0
            settingsButton.animate().alpha(1f).setDuration(animationDuration).startDelay = 0
            signingCard.alpha = 0f
            signingCard.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setStartDelay(duration * getAnimatorScaleMillis())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        signableTypeText?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {}
                })
            animateAlpha(footerContainer, duration * getAnimatorScaleMillis(), animationDuration)
            grayBackgroundView.alpha = 0f
            grayBackgroundView.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setStartDelay(duration * getAnimatorScaleMillis())
                .setListener(NoOpAnimatorListener())
            // The waiting layout fades out over the same duration the content fades in, so the two
            // cross-fade.
            signableWaitingLayout.animate().alpha(0f).duration = animationDuration
        } else {
            // Without animations every view jumps straight to its final alpha, and the title is
            // not focused by an animation end.
            signableContent.alpha = 1f
            fixedFooterContainer.alpha = 1f
            settingsButton.alpha = 1f
            signingCard.alpha = 1f
            grayBackgroundView.alpha = 1f
            signableWaitingLayout.alpha = 0f
        }
    }

    // Show QR code after app activation (for paring devices)
    private fun showActivationQrCode(activationCode: String) {
        activity?.let {
            dismissModalProgress(it)
        }

        // Same scaled fade duration as in the error path, used as delay and duration.
        val animationDelay = getAnimatorScaleMillis() * resources.getInteger(R.integer.fade_animation_duration)

        animateFooterAndCard(!(presenter?.isRoutedBack() ?: false), animationDelay, animationDelay)
        signingQRCodeFinishView.activity = baseActivity
        signingQRCodeFinishView.titleTv.text = getStringFromResource(R.string.signing_success_device_activation_title)
        signingQRCodeFinishView.messageOneTv.text = getStringFromResource(R.string.signing_success_device_activation_message1)
        signingQRCodeFinishView.messageTwoTv.text = getStringFromResource(R.string.signing_success_device_activation_message2)
        signingQRCodeFinishView.actionButton.text = getStringFromResource(R.string.signing_success_device_activation_button_title)
        signingQRCodeFinishView.updateContentDescription()
        val writer = MultiFormatWriter()
        try {
            // Encodes the code as a square QR matrix as wide as the screen in pixels.
            val bitMatrix = writer.encode(activationCode, BarcodeFormat.QR_CODE, resources.displayMetrics.widthPixels, resources.displayMetrics.widthPixels)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // Pixels are stored row by row, so module (x, y) goes to y * width + x; with width
            // 1080, module (3, 2) lands at index 2163.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix[x, y]) qrForegroundColor else qrBackgroundColor
                }
            }
            // setPixels uses width as stride, matching the row layout of the array.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            signingQRCodeFinishView.qrCodeIv.setImageBitmap(bitmap)
        } catch (e: Exception) {
        }
        signingQRCodeFinishView.fadeIn(0, presenter?.isRoutedBack() == false)

        // The same fade-out and delayed hiding as in the error path, except that without
        // animations the scroll view is hidden after a fixed 500 ms.
        if (presenter?.isRoutedBack() == false) {
            if (areAnimationsEnabled()) {
                animateAlpha(fixedFooterContainer, animationDelay, animationDelay, null, false)
                animateAlpha(signableContent, animationDelay, animationDelay, null, false)
                animateAlpha(settingsButton, animationDelay, animationDelay, null, false)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    scrollView.visibility = View.INVISIBLE
                    signingQRCodeFinishView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, animationDelay) // duration of alpha animation
            } else {
                fixedFooterContainer.alpha = 0f
                signableContent.alpha = 0f
                settingsButton.alpha = 0f
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    scrollView.visibility = View.INVISIBLE
                    signingQRCodeFinishView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, 500)
            }
        } else {
            fixedFooterContainer.alpha = 0f
            signableContent.alpha = 0f
            settingsButton.alpha = 0f
            scrollView.visibility = View.INVISIBLE
        }
    }

    // Show signing request ready action layout (with sign/reject)
    override fun showReadyState() {
        // Fades card, inline footer and gray background out over the unscaled fade duration; when
        // that fade reports end or cancel, the new request's header is bound, the rows are rebuilt
        // and the content fades back in.
        animateFooterAndCard(true, resources.getInteger(R.integer.fade_animation_duration).toLong(), 0, object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Anything thrown while rebinding is swallowed, so the animation callback never
                // crashes; the UI then shows whatever was bound before the failure.
                try {
                    bindRequestHeader()
                    resetLayout()
                    showSignableContent(0)
                } catch (ex: Throwable) { }
            }
            override fun onAnimationCancel(animation: Animator) {
                try {
                    bindRequestHeader()
                    resetLayout()
                    showSignableContent(0)
                } catch (ex: Throwable) { }
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    // Show result of signing as success
    private fun showSuccessState() {
        activity?.let {
            dismissModalProgress(it)
        }
        // Scaled fade duration, used as both the delay and the duration of the fade-outs below.
        val animationDuration = (getAnimatorScaleMillis() * resources.getInteger(R.integer.fade_animation_duration))
        val animationDelay = Math.max(0, animationDuration - 50)
        animateFooterAndCard(!(presenter?.isRoutedBack() ?: false), animationDuration, animationDuration)
        signingFinishView.activity = baseActivity
        // Push presenter text to fragment UI
        signingFinishView.actionButton.text = presenter!!.getPrimaryButtonText()
        signingFinishView.titleTextView.text = presenter!!.getTitleText()
        signingFinishView.messageTextView.text = presenter!!.getMessageText()
        // Same sequence as showStatusError, but with the checkmark image.
        signingFinishView.imageView.setImageResource(R.drawable.checkmark_circle_xl)
        signingFinishView.updateLayout(false, false)
        signingFinishView.show(0,false, presenter?.isRoutedBack() == false)
        if (presenter?.isRoutedBack() == false) {
            if (areAnimationsEnabled()) {
                animateAlpha(fixedFooterContainer, animationDuration, animationDuration, null, false)
                animateAlpha(signableContent, animationDuration, animationDuration, null, false)
                animateAlpha(settingsButton, animationDuration, animationDuration, null, false)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    scrollView.visibility = View.INVISIBLE
                    signingFinishView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, animationDuration) // duration of alpha animation
            } else {
                fixedFooterContainer.alpha = 0f
                signableContent.alpha = 0f
                settingsButton.alpha = 0f
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    scrollView.visibility = View.INVISIBLE
                    signingFinishView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, 500)
            }
        } else {
            fixedFooterContainer.alpha = 0f
            signableContent.alpha = 0f
            settingsButton.alpha = 0f
            scrollView.visibility = View.INVISIBLE
        }
    }

    // Reset details layout
    private fun resetLayout() {
        // Removes every row view and builds the list again from the store, so no old tag survives;
        // any failure is swallowed, leaving the rows added so far.
        try {
            clearAnimations()
            signableDetailsLayout.removeAllViews()
            bindSignableRows()
        } catch (ex: Throwable) { }
    }

    // Add UI elements to signable details view
    private fun bindSignableRows() {
        // The activity serves as context for the row views, so without it, or without a presenter,
        // nothing is built.
        if (presenter == null || activity == null) return
        // Hold number of added views
        var addedViewsCount = 0

        // Set when a toggle row is shown; the details then get no bottom margin
        var detailsHiddenFlag = false

        // Top margin for the next added view, computed from the previous row
        var margin = 0

        // rows is walked in order; addedViewsCount is the insert index for a new view, so a row
        // that appears between two shown rows is added at its own place.
        val rows: Array<SigningRow> = presenter!!.dataStore.rows.value
        for(row in rows) {
            // Row views carry their row's uuid as tag, which is how a later pass finds them to
            // update or remove.
            val view = signableDetailsLayout.findViewWithTag<View>(row.uuid)
            // View already added => remove or update according to visibility rules
            if (view != null) {
                // A row that became hidden is removed and not counted, so later inserts still land
                // after the last kept view.
                if (row.visible.value == false) {
                    // Remove view that is not visible anymore
                    signableDetailsLayout.removeView(view)
                } else {
                    // Update margins according to visibility rules
                    if (row is DataRow) {
                        // For a kept DataRow only margin is updated: it becomes the top margin of
                        // the next newly added view. No next visible row gives 12, a separator 0,
                        // a toggle 16, a summary row after a non-standard row 16, and anything
                        // else 8.
                        val visibleIndexOfRow = presenter!!.dataStore.visibleIndexOf(row)
                        if (visibleIndexOfRow != null) {

                            val nextVisibleRow = presenter!!.dataStore.visibleRowAt(visibleIndexOfRow + 1)
                            if (nextVisibleRow == null) {
                                margin = 12
                            } else {
                                if (nextVisibleRow is SeparatorRow) {
                                    // Separator does not need margin
                                    margin = 0
                                } else if (nextVisibleRow is DataRow) {
                                    // For instance a summaryValue row followed by a
                                    // summaryAmountValue row gives 16, while a standardValue row
                                    // followed by a summary row gives 8.
                                    if ((nextVisibleRow.formatType == SigningViewModelDataRowFormatType.summaryValue ||
                                                nextVisibleRow.formatType == SigningViewModelDataRowFormatType.summaryAmountValue) &&
                                        row.formatType != SigningViewModelDataRowFormatType.standardValue
                                    ) {
                                        margin = 16
                                    } else {
                                        margin = 8
                                    }
                                } else if (nextVisibleRow is ToggleRow) {
                                    // A toggle after a kept row also drops the details container's
                                    // bottom margin.
                                    detailsHiddenFlag = true
                                    margin = 16
                                } else {
                                    margin = 8
                                }
                            }
                        } else {
                            // A DataRow the store reports no visible index for gets the default
                            // spacing of 8.
                            margin = 8
                        }
                    } else {
                        // Kept non-data rows add no spacing before the next new row.
                        margin = 0
                    }
                    addedViewsCount++
                }
            } else {
                // Show view only if it is visible
                if (row.visible.value == true) {
                    var rowView: View? = null
                    if (row is MessageRow) {
                        rowView = SigningIntroductionRowView(activity).also {
                            it.introductionTextView.text = row.message
                            it.containerView.contentDescription = row.message
                        }
                    }
                    if (row is DataRow) {
                        // Amount rows split value and currency into two text views; the
                        // description joins them without a space, so key "Amount", value "12,50"
                        // and currency "EUR" read as "Amount 12,50EUR".
                        if (row.formatType == SigningViewModelDataRowFormatType.summaryAmountValue) {
                            rowView = SigningSummaryRowView(activity).also {
                                it.titleTextView.text = row.key
                                it.valueSummaryTextView.text = row.value
                                it.valueSummaryAmountDecimalsTextView.text = row.currency

                                if (row.value != null && row.currency != null) {
                                    it.containerView.contentDescription = "${row.key} ${row.value}${row.currency}"
                                } else {
                                    it.containerView.contentDescription = "${row.key} ${row.value}"
                                }
                                updateAccessibilityFocus(it, row.key, row.value, row.currency)
                            }
                        } else if (row.formatType == SigningViewModelDataRowFormatType.summaryValue) {
                            rowView = SigningSummaryRowView(activity).also {
                                // A summary row without a key hides its title view entirely
                                // instead of showing an empty line.
                                if (row?.key != null) {
                                    it.titleTextView.text = row.key
                                    it.titleTextView.visibility = View.VISIBLE
                                } else {
                                    it.titleTextView.visibility = View.GONE
                                }
                                it.valueSummaryTextView.text = row.value
                                it.containerView.contentDescription = "${row.key} ${row.value}"
                                updateAccessibilityFocus(it, row.key, row.value)
                            }
                        } else {
                            rowView = SigningRowView(activity).also {
                                it.titleTextView.text = row.key
                                it.valueTextView.text = row.value

                                // iban spacing
                                if (row?.key == "IBAN" && row?.value != null){
                                    val chunks = ArrayList<String>()
                                    row?.value!!.forEach {
                                        chunks.add(it.toString())
                                    }
                                    val spacedIban = chunks.joinToString(" ")
                                    it.containerView.contentDescription = "${row.key} $spacedIban"
                                    updateAccessibilityFocus(it, row.key, spacedIban)
                                } else {
                                    it.containerView.contentDescription = "${row.key} ${row.value}"
                                    updateAccessibilityFocus(it, row.key, row.value)
                                }
                        }
                        }
                        // Add extra top margin for the top or single data row
                        val position = this.presenter!!.dataStore.positionOf(row)
                        if (row.visible.value == true && (position == SignableDataViewPosition.top || position == SignableDataViewPosition.single)) {
                            margin += 12
                        }
                    }
                    if (row is ToggleRow) {
                        // Inflated against the details layout without attaching it, so the addView
                        // below places it at the computed index.
                        val layoutInflater = LayoutInflater.from(activity)
                        rowView = layoutInflater.inflate(R.layout.signing_show_details_list_item, signableDetailsLayout, false).also {
                            it.findViewById<TextView>(R.id.showDetailsActionTv).text = row.label
                            // Toggles the store's expanded state through the presenter, re-reads
                            // the label, then runs bindSignableRows again incrementally; the
                            // LayoutTransition is set only around that call, so the rows expanding
                            // or collapsing animate and other rebuilds do not.
                            it.setOnClickListener {
                                if (presenter!!.dataStore.detailsExpanded.value == true) {
                                    presenter!!.collapseDetails()
                                } else {
                                    presenter!!.expandDetails()
                                }
                                it.findViewById<TextView>(R.id.showDetailsActionTv).text = row.label
                                signableDetailsLayout.layoutTransition = LayoutTransition()
                                bindSignableRows()
                                signableDetailsLayout.layoutTransition = null
                            }
                        }
                        // Be sure margins are set to 0
                        detailsHiddenFlag = true
                    }
                    if (row is SeparatorRow) {
                        val layoutInflater = LayoutInflater.from(activity)
                        // The separator keeps the layout params from its own XML, because the
                        // block below skips separators.
                        rowView = layoutInflater.inflate(R.layout.signing_separator, signableDetailsLayout, false)
                    }
                    if (rowView != null) {
                        // Add view
                        rowView.tag = row.uuid
                        // Example: rows A, B, C with A and C shown. When B becomes visible, A is
                        // kept and counted, so B is inserted at index 1, before C.
                        signableDetailsLayout.addView(rowView, addedViewsCount)
                        if (row !is SeparatorRow) {
                            // Set layout params
                            val layoutParams = signableDetailsLayout.let { parentView ->
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                    // The margin in dp is converted to pixels; these new params
                                    // replace any params the view had.
                                    setMargins(0, dpToPixelsInt(margin).toInt(), 0, 0)
                                }
                            }
                            rowView.layoutParams = layoutParams
                        }
                        // Add paddings for details which are now normally visible
                        if (row.visible.value == true && row is DataRow) {
                            var visibleIndexOfRow = presenter!!.dataStore.visibleIndexOf(row)
                            if (visibleIndexOfRow != null) {
                                val nextVisibleRow = presenter!!.dataStore.visibleRowAt(visibleIndexOfRow + 1)
                                if (nextVisibleRow == null) {
                                    margin = 12
                               } else {
                                    if (nextVisibleRow is SeparatorRow) {
                                        // Separator does not need margin
                                        margin = 0
                                    } else if (nextVisibleRow is DataRow) {
                                        if ((nextVisibleRow.formatType == SigningViewModelDataRowFormatType.summaryValue ||
                                                    nextVisibleRow.formatType == SigningViewModelDataRowFormatType.summaryAmountValue) &&
                                            row.formatType != SigningViewModelDataRowFormatType.standardValue
                                        ) {
                                            margin = 16
                                        } else {
                                            margin = 8
                                        }
                                    } else if (nextVisibleRow is ToggleRow) {
                                        margin = 16
                                    } else {
                                        margin = 8
                                    }
                                }
                            } else {
                                margin = 8
                            }
                        } else {
                            // After a new non-data row the next row starts with no top margin.
                            margin = 0
                        }

                        addedViewsCount += 1
                    }
                }
            }
        }

        // Add bottom margin to details for empty layout
        if (detailsHiddenFlag) {
            val layoutParams = signableDetailsLayout.let { parentView ->
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 0, 0, 0)
                }
            }
            signableDetailsLayout.layoutParams = layoutParams
        } else {
            val layoutParams = signableDetailsLayout.let { parentView ->
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 0, 0, dpToPixelsInt(16).toInt())
                }
            }
            signableDetailsLayout.layoutParams = layoutParams
        }
    }

    // Show the two-step confirmation alert with action and cancel
    override fun showTwoStepConfirmation(
        title: String,
        message: String,
        cancelButtonTitle: String,
        confirmButtonTitle: String
    ) {
        activity?.let {
            // The sheet cannot be dismissed by back or by tapping outside, so only its two buttons
            // end it: confirm calls retryConfirmation, cancel calls dismissConfirmation.
            MessageBottomSheetDialog(it, R.layout.bottom_sheet_base_container).apply {
                setTitle(title)
                setMessage(message)
                setContentView(R.layout.bottom_sheet_content_2_buttons)
                setButton(R.id.bottomSheetBtn1, confirmButtonTitle, {
                    presenter?.retryConfirmation()
                })
                setButton(R.id.bottomSheetBtn2, cancelButtonTitle, {
                    presenter?.dismissConfirmation()
                })
                setCancelable(false)
                show()
            }
        }
    }

    // Show the dialog about canceling the round
    override fun showCancelDialog(
        message: String,
        cancelButtonTitle: String,
        correctSignableActionButtonTitle: String,
        callHelpdeskButtonTitle: String
    ) {
        // Also cannot be dismissed other than through its buttons. The negative button makes the
        // same cancel call as the footer's cancel buttons, helpdesk asks the presenter to call the
        // helpdesk, which can come back through showHelpdeskCall, and the positive button rejects
        // the request.
        activity?.let {
            MessageBottomSheetDialog(it, R.layout.bottom_sheet_base_container).apply {
                setTitle(null)
                setMessage(message)
                setContentView(R.layout.bottom_sheet_content_cancel_signing)
                setButton(
                    R.id.cancelSigningNegativeBtn, cancelButtonTitle, {
                        presenter?.onCancelRequested()
                    }
                )
                setButton(
                    R.id.cancelSigningHelpdeskBtn, callHelpdeskButtonTitle, {
                        presenter?.callHelpdesk()
                    }
                )
                setButton(
                    R.id.cancelSigningPositiveBtn, correctSignableActionButtonTitle, {
                       presenter?.onUserRejected()
                    }
                )
                setCancelable(false)

                show()
            }
        }
    }

    // Open helpdesk for signing (does not change state)
    override fun showHelpdeskCall(phoneNumber: String) {
        dialPhoneNumber(phoneNumber)
    }

    override fun setLoading(loading: Boolean) {
        if (settingsButton != null) {
            // The settings button is visible exactly while loading is true.
            settingsButton.isVisible = loading
        }
    }

    override fun handleBackPress(): Boolean {
        // Hands back the presenter's result unchanged; a presenter must exist when back is
        // pressed.
        return presenter!!.dismissRejection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_signing, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer writes to the text view after the fragment is
        // destroyed.
        countDownTimer?.also {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the first, reports an interruption and then resets the signing
        // session, in that order.
        presenter?.onSigningInterrupted()

        presenter?.resetSigningSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Finish view wiring happens before the first applyState, so the finish and QR buttons
        // already resume signing when a result is first shown.
        signingFinishView.updateLayout(false, false)
        signingFinishView.imageView.setColorFilter(resources.getColor(R.color.white))
        signingFinishView.actionButton.setOnClickListener { presenter?.resumeInterruptedSigning() }
        signingQRCodeFinishView.actionButton.setOnClickListener { presenter?.resumeInterruptedSigning() }
        settingsButton.setOnClickListener { presenter?.openSettings() }

        // On low-density screens the card gets smaller top and bottom margins from dimension
        // resources, and the countdown row gets a fixed 20 dp height with smaller top spacing.
        if (isLowDensityScreen()) {
            // adjust layout for small screens
            val layoutParams = signingCard.let { parentView ->
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        resources.getDimension(R.dimen.signing_details_left_right_margin).toInt(),
                        resources.getDimension(R.dimen.signing_details_top_margin_small).toInt(),
                        resources.getDimension(R.dimen.signing_details_left_right_margin).toInt(),
                        resources.getDimension(R.dimen.signing_details_bottom_margin_small).toInt()
                    )
                }
            }
            signingCard.layoutParams = layoutParams

            val countdownLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dpToPixelsInt(20).toInt()
            ).apply {
                setMargins(0, resources.getDimension(R.dimen.signing_details_countdown_top_margin_small).toInt(), 0, 0)
                gravity = Gravity.CENTER
            }
            signableHeaderCountDownLayout.layoutParams = countdownLayoutParams
        }

        // Both waiting texts are joined by a newline so a screen reader reads them as one
        // description when focus lands on the waiting layout.
        signableWaitingLayout.contentDescription = getString(R.string.signing_waiting_message_accessibility) + "\n" + getString(R.string.signing_waiting_message_detail)

        // The fragment was just created, so make sure we initialize our internal state.
        applyState(null, null)
    }

    override fun onStateChanged(from: SigningState, to: SigningState) {
        // Every presenter state change is rendered through the same applyState used at creation.
        applyState(from, to)
    }

    override fun dismissRejectionDialog() {
        // Closing the rejection dialog finishes the whole activity.
        activity?.also { it.finish() }
    }

    // Internal class for count-down
    inner class ExpirationCountDownTimer(
        startTime: Long,
        interval: Long,
        private val textView: TextView
    ) : CountDownTimer(startTime, interval) {

        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown
            // as "01:02:05"; 125000 ms gives "02:05".
            val seconds = millisUntilFinished / 1000 % 60
            val minutes = millisUntilFinished / (1000 * 60) % 60
            val hours = millisUntilFinished / (1000 * 60 * 60)
            // From one hour up only the text changes; the accessibility description is updated
            // only below one hour.
            if (hours > 0) {
                textView.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                textView.text = String.format("%02d:%02d", minutes, seconds)
                // More than one minute uses the minutes-and-seconds text, exactly one minute the
                // single-minute text, and under a minute the seconds-only text.
                if (minutes > 1){
                    textView.contentDescription =
                        getString(
                            R.string.accessibility_signing_validity_minutes_seconds,
                            minutes.toString(),
                            seconds.toString()
                        )
                } else if (minutes > 0){
                    textView.contentDescription =
                        getString(
                            R.string.accessibility_signing_validity_single_minute_seconds,
                            minutes.toString(),
                            seconds.toString()
                        )
                } else {
                    textView.contentDescription =
                        getString(
                            R.string.accessibility_signing_validity_seconds,
                            seconds.toString()
                        )
                }
            }
        }

        /**
         * Nothing happens at the end, so the countdown keeps the text of the last tick.
         */
        override fun onFinish() { }
    }

    // Internal view classes
    class SigningRowView(context: Context?): RelativeLayout(context) {
        val titleTextView by bindSubview<TextView>(R.id.titleTv)
        val valueTextView by bindSubview<TextView>(R.id.valueTv)
        val containerView by bindSubview<RelativeLayout>(R.id.itemContainerRl)

        init {
            inflate(getContext(), R.layout.signing_value_list_item, this);
        }
    }

    /**
     * Summary row whose value and amount-decimals views are padded right after inflation so the
     * digit tops line up with the top of the views.
     */
    inner class SigningSummaryRowView(context: Context?): RelativeLayout(context) {
        val titleTextView by bindSubview<TextView>(R.id.titleTv)
        val valueSummaryTextView by bindSubview<TextView>(R.id.summaryTv)
        val valueSummaryAmountDecimalsTextView by bindSubview<TextView>(R.id.summaryAmountDecimalsTv)
        val containerView by bindSubview<RelativeLayout>(R.id.itemContainerRl)

        init {
            inflate(getContext(), R.layout.signing_summary_list_item, this);
            applyTopPadding(this.valueSummaryTextView, this.valueSummaryAmountDecimalsTextView)
        }

        // Apply snap-to top layout (snap to cap height)
        fun applyTopPadding(textView1: TextView, textView2: TextView) {
            // Both value views get the same cap-height alignment plus 5 dp, so value and decimals
            // line up with each other.
            setTextTopPadding(textView1, 5)
            setTextTopPadding(textView2, 5)
        }

        /**
         * Measures the digits "12345" and sets a top padding that pulls the text up by the gap
         * between the font ascent and the digit top. With ascent -40 and digit top -29, -40 + 29 -
         * 0.5 = -11.5 truncates to -11, plus the extra dp in pixels; font padding is turned off so
         * it does not add more space.
         */
        fun setTextTopPadding(textView: TextView, additionalPadding: Int) {
            val text = "12345"
            val digitBounds = Rect()
            textView.paint.getTextBounds(text, 0, text.length, digitBounds)
            val fontMetrics: Paint.FontMetrics = textView.paint.fontMetrics
            textView.setPadding(0, (fontMetrics.ascent - digitBounds.top - 0.5).toInt() + dpToPixelsInt(additionalPadding).toInt(), 0, 0)
            textView.includeFontPadding = false
        }
    }

    /**
     * Intro row showing a MessageRow's text; bindSignableRows sets the same text as its
     * container's description.
     */
    inner class SigningIntroductionRowView(context: Context?): RelativeLayout(context) {
        val introductionTextView by bindSubview<TextView>(R.id.introductionTv)
        val containerView by bindSubview<RelativeLayout>(R.id.itemContainerRl)

        init {
            inflate(getContext(), R.layout.signing_introduction_list_item, this);
        }
    }

    // Animator listener that does nothing
    class NoOpAnimatorListener internal constructor() : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
