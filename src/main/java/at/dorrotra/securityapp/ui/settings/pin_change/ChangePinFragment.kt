/*
 * Drives the PIN change screen as the view side of a presenter. It reads the presenter's current
 * step, current input and observable fields, and redraws its widgets from them. In onViewCreated
 * it subscribes to each field so that a change repaints only the widgets that depend on it. It
 * also wires the buttons and keypad so that typed input reaches the presenter through setInput and
 * submission goes through onPrimaryAction. refresh switches on the current step: it shows a modal
 * progress while preparing or verifying, a full-screen status view on success or failure, and the
 * keypad on the old-PIN step.
 */
package at.dorrotra.securityapp.ui.settings.pin_change

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.dismissModalProgress
import at.dorrotra.securityapp.ui.components.showModalProgress
import at.dorrotra.securityapp.ui.components.NumericInputKeypad
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

import app.mvp.BaseFragment
import app.pinchange.PinChangePresenter
import app.pinchange.PinChangeStep
import app.pinchange.PinChangeView
import app.resources2.addIfNotNull
import app.resources2.dpToPixelsInt
import app.resources2.getStringFromResource
import app.resources2.isLowDensityScreen

/**
 * Implements PinChangeView so the presenter can push refresh calls. Most update methods reach the
 * presenter through safe calls, so without one attached they leave widgets empty, disabled or in
 * their default styling.
 */
internal class ChangePinFragment :
    BaseFragment<PinChangePresenter, PinChangeView>(),
    PinChangeView {

    /**
     * Each view is looked up by id in the inflated layout, so none of these may be touched before
     * onCreateView has returned a view.
     */
    val contentView: ScrollView by bindFragmentView(R.id.contentSv)
    val stepIndicatorPb: ProgressBar by bindFragmentView(R.id.stepIndicatorPb)
    val statusView: StatusView by bindFragmentView(R.id.statusSv)
    val instructionText: TextView by bindFragmentView(R.id.instructionTv)
    val textInputEditText: EditText by bindFragmentView(R.id.textInputEt)
    val hintText: TextView by bindFragmentView(R.id.inputHintTv)
    val actionButton: Button by bindFragmentView(R.id.actionBtn)
    val togglePinInCleartextButton: ImageButton by bindFragmentView(R.id.pinInputCleartextToggleIBtn)
    val textInputContainer: RelativeLayout by bindFragmentView(R.id.textInputContainerRl)
    val stepIndicatorContainer: View by bindFragmentView(R.id.stepIndicatorContainerRl)
    /**
     * Receives the instruction text as its content description and is the target of the
     * accessibility focus events sent from refresh.
     */
    private val stepAndHintContainer: LinearLayout by bindFragmentView(R.id.stepAndHintContainerLl)
    private val keypad: NumericInputKeypad by bindFragmentView(R.id.keypad)


    /**
     * attachToRoot is false because the fragment's view is attached to the container by the
     * fragment machinery, not here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_pin, container, false)
    }


    /**
     * Clears the fragment registered in onResume, so the app flow presenter holds this fragment
     * only while it is resumed; if appFlowPresenter is null both calls do nothing.
     */
    override fun onPause() {
        super.onPause()
        AppComponents.mainComponent.appFlowPresenter?.showFragment(null)
    }


    override fun onResume() {
        super.onResume()
        AppComponents.mainComponent.appFlowPresenter?.showFragment(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getStringFromResource(R.string.change_pin_title))


        // register layout update event listeners
        subscriptions.addIfNotNull(presenter?.fields?.placeholder?.subscribe {
            // Each subscription result is kept only when non-null, so with no presenter nothing is
            // registered and the screen only changes through refresh.
            updateInputHint()
        })
        subscriptions.addIfNotNull(presenter?.fields?.footer?.subscribe {
            updateHintText()
        })
        // errorStyle feeds both the input background and the hint colour, so both are redrawn when
        // it changes.
        subscriptions.addIfNotNull(presenter?.fields?.errorStyle?.subscribe {
            updateInputBackground()
            updateHintText()
        })
        subscriptions.addIfNotNull(presenter?.fields?.progress?.subscribe {
            updateProgressBar()
        })
        subscriptions.addIfNotNull(presenter?.fields?.instruction?.subscribe {
            updateInstruction()
        })
        subscriptions.addIfNotNull(presenter?.fields?.pinInCleartext?.subscribe {
            updateCleartextToggle()
        })
        // The action button's label and enabled state are redrawn whenever canProgress emits.
        subscriptions.addIfNotNull(presenter?.canProgress?.subscribe {
            updateActionButton()
        })


        // register buttons event listeners
        actionButton.setOnClickListener { submitPin() }
        // Until showResult runs, the status view's button submits like the main action button;
        // showResult later replaces this listener with a direct onPrimaryAction call.
        statusView.actionButton.setOnClickListener { submitPin() }
        keypad.setListener(object : NumericInputKeypad.KeypadListener {
            // With no presenter every input counts as valid, so the keypad then accepts anything.
            override fun isInputValid(input: String): Boolean =
                presenter?.isValidPin(input) ?: true

            override fun onInputChanged(input: String) {
                presenter?.setInput(input)
            }


            // Keypad submission applies the same gate as the disabled action button: a null or
            // false canProgress ignores the key.
            override fun onSubmit() {
                if (presenter?.canProgress?.value == true) {
                    submitPin()
                }
            }
        })
        // Keypad presses are written into this field, which is why the input text is never set
        // directly here.
        keypad.setTargetTextView(textInputEditText)
        // This only flips fields.pinInCleartext through the presenter. The busy subscription then calls
        // updateCleartextToggle, which applies the mode.
        togglePinInCleartextButton.setOnClickListener {
            // toggle pin in cleartext
            if (presenter?.fields?.pinInCleartext?.value == true) {
                presenter?.hidePinInCleartext()
            } else {
                presenter?.showPinInCleartext()
            }
        }


        // change layout for different screen sizes
        if (isLowDensityScreen()) {
            // Low-density screens get a compact layout: a 56 by 56 dp step indicator centred in
            // its container, 16 dp side margins with a 10 dp top margin on the instruction, a
            // fixed 48 dp input row, and a 10 dp top margin on the step indicator container.
            RelativeLayout.LayoutParams(dpToPixelsInt(56).toInt(), dpToPixelsInt(56).toInt())
                .apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                    stepIndicatorPb.layoutParams = this
                }


            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(
                        dpToPixelsInt(16).toInt(),
                        dpToPixelsInt(10).toInt(),
                        dpToPixelsInt(16).toInt(),
                        0
                    )
                    instructionText.layoutParams = this
                }


            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixelsInt(48).toInt())
                .apply {
                    setMargins(
                        dpToPixelsInt(16).toInt(),
                        dpToPixelsInt(0).toInt(),
                        dpToPixelsInt(16).toInt(),
                        0
                    )
                    textInputContainer.layoutParams = this
                }


            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(
                        0,
                        dpToPixelsInt(10).toInt(),
                        0,
                        0
                    )
                    stepIndicatorContainer.layoutParams = this
                }
        }
    }


    override fun refresh() {
        // The keypad is synced with the presenter's input before the step switch, so every branch,
        // including the result screens, starts from the presenter's value.
        keypad.setInput(presenter?.currentInput)
        when (presenter?.currentStep) {
            is PinChangeStep.SuccessStep -> showResult(R.drawable.checkmark_circle_xl)

            is PinChangeStep.FailedStep -> showResult(R.drawable.illustration_technical_error)

            is PinChangeStep.VerifyingStep -> {
                activity?.let {
                    showModalProgress(
                        it,
                        getStringFromResource(R.string.accessibility_change_pin_progress)
                    )
                }
                updateAll()
            }

            is PinChangeStep.PrepareStep -> {
                activity?.let {
                    showModalProgress(
                        it,
                        getStringFromResource(R.string.accessibility_change_pin_init_progress)
                    )
                }
                updateAll()
            }

            else -> {
                // Any step not matched above, such as the PIN entry steps, closes a progress
                // dialog left open by Prepare or Verifying and moves accessibility focus to the
                // instruction area.
                activity?.let { dismissModalProgress(it) }
                stepAndHintContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }


        // Runs for every step after the switch, so for Verifying and Prepare the widgets are
        // updated both before and after this point.
        updateAll()
        // Only the old-PIN step opens the keypad here; other steps leave it as it was, and
        // showResult hides it.
        if (presenter?.currentStep is PinChangeStep.OldPinStep) {
            keypad.showKeypad()
        }
    }


    /**
     * Public entry for cancelling; handleBackPress routes Back and Up through here.
     */
    fun onCancel() {
        presenter?.cancelPinChange()
    }


    /**
     * Back and Up cancel the PIN change.
     */
    override fun handleBackPress(): Boolean {
        onCancel()
        return true
    }


    private fun showResult(@DrawableRes image: Int) {
        // Switches to the status view: closes the progress dialog, hides the keypad and action
        // bar, then fills image, button, title and message from the current step.
        activity?.let { dismissModalProgress(it) }
        keypad.hideKeypad()
        baseActivity?.supportActionBar?.hide()
        statusView.activity = baseActivity
        statusView.imageView.setImageResource(image)
        statusView.actionButton.text = presenter?.currentStep?.getActionTitle()
        statusView.actionButton.setOnClickListener { presenter?.onPrimaryAction() }
        // presenter is asserted non-null here; refresh only reaches this method after matching a
        // step on the presenter.
        statusView.titleTextView.text = presenter!!.currentStep.getTitle()
        statusView.messageTextView.text = presenter!!.currentStep.getMessage()
        statusView.updateLayout(false)
        statusView.show(200)


        //  hiding content and broadcasting notify accessibility event on statusView
        Handler(Looper.getMainLooper()).postDelayed({
            hideContentAndAnnounce()
        }, 700)
    }


    private fun hideContentAndAnnounce() {
        // INVISIBLE rather than GONE keeps the content's layout space, so the status view over it
        // does not shift.
        contentView.visibility = View.INVISIBLE
        statusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }


    private fun updateActionButton() {
        actionButton.text = presenter?.currentStep?.getActionTitle()
        // Only an explicit true enables the button; a null presenter or a null canProgress leaves
        // it disabled.
        actionButton.isEnabled = presenter?.canProgress?.value == true
    }


    private fun updateProgressBar() {
        if (presenter != null) {
            // The progress field is a fraction scaled by 100, e.g. 0.5 becomes 50; with a single
            // target value the animator runs from the bar's current progress to it.
            val progressBarAnimation = ObjectAnimator.ofInt(
                stepIndicatorPb,
                "progress",
                (presenter!!.fields.progress.value * 100).toInt()
            )
            progressBarAnimation.start()
        }
    }


    private fun updateInputBackground() {
        // A missing errorStyle is drawn like false, with the normal background.
        when (presenter?.fields?.errorStyle?.value) {
            true -> textInputEditText.setBackgroundResource(R.drawable.input_field_background_error)
            false -> textInputEditText.setBackgroundResource(R.drawable.input_field_background)
            null -> textInputEditText.setBackgroundResource(R.drawable.input_field_background)
        }
    }


    private fun updateHintText() {
        hintText.text = presenter?.fields?.footer?.value
        // The colour follows the same rule as the background: error only when errorStyle is true.
        @ColorInt val color = when (presenter?.fields?.errorStyle?.value) {
            true -> ContextCompat.getColor(context!!, R.color.inputHintError)
            false -> ContextCompat.getColor(context!!, R.color.inputHint)
            null -> ContextCompat.getColor(context!!, R.color.inputHint)
        }
        hintText.setTextColor(color)
    }


    private fun updateInputHint() {
        val hint = presenter?.fields?.placeholder?.value
        textInputEditText.hint = hint
        // The placeholder is formatted into a prefixed string for screen readers, so the spoken
        // description differs from the visible hint.
        val hintAccessibilitySummary = getString(
            R.string.input_placeholder_accessibility_prefix, presenter?.fields?.placeholder?.value
        )
        textInputEditText.contentDescription = hintAccessibilitySummary
    }


    private fun updateInstruction() {
        val instruction = presenter?.fields?.instruction?.value
        instructionText.text = instruction
        // The container's description changes only when an instruction exists; a null instruction
        // keeps the previous description while the visible text is cleared.
        presenter?.fields?.instruction?.value?.let {
            stepAndHintContainer.contentDescription = it
        }
    }


    /**
     * Redraws every field-driven widget regardless of which field changed; refresh uses it after a
     * step change, when any field may differ.
     */
    private fun updateAll() {
        updateProgressBar()
        updateInstruction()
        updateInputHint()
        updateInputBackground()
        updateHintText()
        updateActionButton()
        updateCleartextToggle()
    }


    private fun updateCleartextToggle() {
        val step = presenter?.currentStep
        // The toggle exists only on the three PIN entry steps; on any other step it is GONE, so it
        // also takes no space.
        if (step is PinChangeStep.OldPinStep || step is PinChangeStep.NewPinStep || step is PinChangeStep.ConfirmPinStep) {
            togglePinInCleartextButton.visibility = View.VISIBLE
            // The cleartext mode follows fields.pinInCleartext. The icon tint and description use the state
            // returned by setClearTextMode, not the requested one.
            val newToggleState: Boolean = presenter?.fields?.pinInCleartext?.value == true
            val inCleartext = keypad.setClearTextMode(newToggleState)
            if (inCleartext) {
                togglePinInCleartextButton.setColorFilter(
                    resources.getColor(R.color.icon_tint_change_pin_visible_active)
                )
                togglePinInCleartextButton.contentDescription =
                    getString(R.string.accessibility_activation_pin_in_cleartext) +
                    "\n" +
                    getString(R.string.accessibility_activation_pin_hide_cleartext)
            } else {
                togglePinInCleartextButton.setColorFilter(
                    resources.getColor(R.color.icon_tint_change_pin_visible_inactive)
                )
                togglePinInCleartextButton.contentDescription =
                    getString(R.string.accessibility_activation_pin_not_in_cleartext) +
                    "\n" +
                    getString(R.string.accessibility_activation_pin_show_cleartext)
            }
        } else {
            togglePinInCleartextButton.visibility = View.GONE
        }
    }


    /**
     * Both action buttons and keypad submission funnel here; with no presenter the call does
     * nothing.
     */
    private fun submitPin() = presenter?.onPrimaryAction()
}
