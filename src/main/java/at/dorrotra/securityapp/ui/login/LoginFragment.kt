/*
 * Runs a PIN login screen for a presenter. Labels, button states, the error banner and the
 * biometric button follow observable values from the presenter and its view model, subscribed once
 * the view exists. Each keypad change is written into the view model's pinSubject. Submit, user
 * switch, forgot-PIN and lockout-clear actions each clear the keypad and hand off to the
 * presenter. updateState switches between keypad entry, a modal progress overlay and a full-screen
 * status view, based on the presenter's failure state. isFirstResume carries across onResume calls
 * so the first resume can be told apart from later ones.
 */
package at.dorrotra.securityapp.ui.login

import android.content.Intent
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
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.login.LoginFailureState
import app.login.LoginPresenter
import app.login.LoginView
import app.logging.AppLogger
import app.mvp.BaseFragment
import app.resources2.addIfNotNull
import app.resources2.getAnimatorScaleMillis
import app.resources2.areAnimationsEnabled
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.dismissModalProgress
import at.dorrotra.securityapp.ui.components.showModalProgress
import at.dorrotra.securityapp.ui.components.NumericInputKeypad
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.components.WebViewActivity
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class LoginFragment : BaseFragment<LoginPresenter, LoginView>(), LoginView {

    val contentView: ViewGroup by bindFragmentView(R.id.contentSv)
    private val inputStateContainer: ScrollView by bindFragmentView(R.id.inputStateSv)
    val loginAnimationContainer: RelativeLayout by bindFragmentView(R.id.loginAnimationContainerRl)
    val titleLabel: TextView by bindFragmentView(R.id.titleTv)
    val hintLabel: TextView by bindFragmentView(R.id.hintTv)
    val textInputEditText: EditText by bindFragmentView(R.id.textInputEt)
    val actionButton: Button by bindFragmentView(R.id.actionBtn)
    val changeOrActivateButton: Button by bindFragmentView(R.id.changeOrActivateBtn)
    val forgotPinButton: Button by bindFragmentView(R.id.forgotPinBtn)
    val statusView: StatusView by bindFragmentView(R.id.statusSv)
    val keypad: NumericInputKeypad by bindFragmentView(R.id.keypad)
    val briteLinErrorContainer: View by bindFragmentView(R.id.briteLinErrorAlertContainer)
    val briteLinErrorTitle: TextView by bindFragmentView(R.id.briteLinErrorAlertTitle)
    val briteLinErrorMessage: TextView by bindFragmentView(R.id.briteLinErrorAlertMessage)
    val briteLinLoginButton: ImageButton by bindFragmentView(R.id.briteLinLoginBtn)

    /**
     * Stays true until the first onResume has run. It decides the flag passed to
     * updateBiometricAppearance and whether the keypad is refocused.
     */
    private var isFirstResume = true

    /**
     * Every user action routed through this fragment clears the keypad. submitPin is the only one
     * that does so after the presenter call rather than before.
     */
    fun clearKeypad() {
        keypad.clearInput(true)
    }

    /**
     * Does nothing if the fragment is detached. The action button opens WebViewActivity with
     * infoURL and this alert's title, and the cancel button only dismisses.
     */
    override fun showAlert(title: String, message: String, cancelButtonTitle: String, actionButtonTitle: String, infoURL: String) {
        val activity = activity ?: return
        val dialog = MessageBottomSheetDialog(activity, R.layout.bottom_sheet_base_container)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setContentView(R.layout.bottom_sheet_content_2_buttons)
        dialog.setButton(R.id.bottomSheetBtn1, actionButtonTitle, {
            // open webview
            val intent = Intent(this@LoginFragment.activity, WebViewActivity::class.java)
            intent.putExtra(WebViewActivity.urlKey(), infoURL)
            intent.putExtra(WebViewActivity.titleKey(), title)
            startActivity(intent)
        })
        dialog.setDismissButton(R.id.bottomSheetBtn2, cancelButtonTitle)
        dialog.show()
    }

    /**
     * Reached from the action button, the status view's primary button, and the keypad's submit
     * key when loginEnabledSubject is true.
     */
    fun submitPin() {
        // Entered digits are wiped after the presenter has read them, so they never outlive the
        // attempt.
        presenter?.submitPin()
        clearKeypad()
    }

    /**
     * Wired to the status view's secondary button.
     */
    fun onClearLockout() {
        clearKeypad()
        presenter?.clearLockout()
    }

    /**
     * Reads presenter.state freshly in each branch. A null presenter or any other state falls into
     * the empty else branch and changes nothing on screen.
     */
    fun updateState() {
        when (presenter?.state) {
            is LoginFailureState.ConnectionFailure -> {
                activity?.let {
                    AppLogger.logger.info("Hide progress for Login if shown")
                    dismissModalProgress(it)
                }
                // fade out status
                statusView.fadeOut()
                contentView.visibility = View.VISIBLE
                // Comparing with false means a null presenter also leaves the keypad hidden, just
                // like an active biometric prompt.
                if (presenter?.isBiometricPrompting == false) {
                    keypad.showKeypad()
                }
                // accessibility: focus textInputEt on screen change
                textInputEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            is LoginFailureState.LockoutFailure -> {
                // Only a progress overlay is added here. The content and status views keep
                // whatever the previous state left them with.
                activity?.let {
                    AppLogger.logger.info("Show progress for Login")
                    showModalProgress(
                            it,
                            getStringFromResource(R.string.accessibility_login_progress)
                    )
                }
            }
            is LoginFailureState.StatusFailure -> {
                activity?.let {
                    dismissModalProgress(it)
                }
                statusView.imageView.setImageResource(R.drawable.illustration_technical_error)

                // Each text comes from the current state through nullable calls, so a missing
                // presenter leaves the label with null text.
                statusView.titleTextView.text = presenter?.state?.getTitle()
                statusView.messageTextView.text = presenter?.state?.getMessage()
                statusView.actionButton.text = presenter?.state?.getActionButtonText()
                statusView.secondaryActionButton.text = presenter?.state?.getSecondaryButtonText()
                // A null presenter counts as not able to switch users.
                statusView.updateLayout(presenter?.canSwitchUser() == true)
                statusView.show(0, true, true)
                // accessibility: hide content and focus statusView on screen change after a delay
                Handler(Looper.getMainLooper()).postDelayed({
                    contentView.visibility = View.INVISIBLE
                    statusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, 500)
            }
            else -> {}
        }
    }

    fun openUserSelection() {
        clearKeypad()
        presenter?.openUserSelection()
    }

    /**
     * Called from onResume only on later resumes while the state is ConnectionFailure.
     */
    fun focusKeypad() {
        // accessibility: focus textInputEditText on screen change
        textInputEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        keypad.showKeypad()
    }

    fun showForgotPinAlert() {
        clearKeypad()
        presenter?.showForgotPinAlert()
    }

    /**
     * Restores the keypad from pinSubject, which onInputChanged keeps current, so the digits
     * survive a refresh before the state is re-applied.
     */
    override fun refresh() {
        keypad.setInput(presenter?.viewModel?.pinSubject?.value)
        updateState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * The flag is copied before it is cleared. On the first resume the presenter gets true and
     * focusKeypad is skipped. On a second resume in ConnectionFailure, the presenter gets false
     * and focusKeypad runs.
     */
    override fun onResume() {
        super.onResume()
        presenter?.updateBiometricAppearance(this, isFirstResume)
        val wasFirstResume = isFirstResume
        isFirstResume = false

        if (presenter?.state is LoginFailureState.ConnectionFailure && !wasFirstResume) {
            focusKeypad()
        }
    }

    /**
     * Subscriptions go in through addIfNotNull, so a null presenter or subject adds nothing. Click
     * handlers and the keypad listener are attached before updateState runs. The entrance
     * animation comes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // update labels on observable value change
        subscriptions.addIfNotNull(presenter?.viewModel?.titleSubject?.subscribe { titleLabel.text = it })
        subscriptions.addIfNotNull(presenter?.viewModel?.hintSubject?.subscribe { hintLabel.text = it; textInputEditText.contentDescription = it })
        // A null color resource falls back to R.color.inputHint.
        subscriptions.addIfNotNull(presenter?.viewModel?.hintColorSubject?.subscribe {
            if (it != null) {
                hintLabel.setTextColor(ContextCompat.getColor(context!!, it))
            } else {
                hintLabel.setTextColor(ContextCompat.getColor(context!!, R.color.inputHint))
            }
        })
        subscriptions.addIfNotNull(presenter?.viewModel?.placeholderSubject?.subscribe {
            textInputEditText.hint = it
            // Both this and the hintSubject handler write contentDescription, so whichever
            // emits last wins.
            textInputEditText.contentDescription = getString(R.string.input_placeholder_accessibility_prefix, it)
        })
        subscriptions.addIfNotNull(presenter?.viewModel?.loginEnabledSubject?.subscribe { actionButton.isEnabled = it })
        subscriptions.addIfNotNull(presenter?.viewModel?.actionTextSubject?.subscribe { changeOrActivateButton.text = it })

        // Title and message are read from their subjects' current values only when errorVisible
        // emits true. Later changes to them show only after errorVisible emits again.
        subscriptions.addIfNotNull(presenter?.errorVisible?.subscribe { visible ->
            if (visible == true) {
                briteLinErrorTitle.text = presenter?.titleSubject?.value
                briteLinErrorMessage.text = presenter?.messageSubject?.value
                briteLinErrorContainer.visibility = View.VISIBLE
            } else {
                briteLinErrorContainer.visibility = View.GONE
            }
        })

        // A non-null value is a drawable resource shown on the biometric button. Null hides the
        // button entirely.
        subscriptions.addIfNotNull(presenter?.iconSubject?.subscribe {
            if (it != null) {
                briteLinLoginButton.visibility = View.VISIBLE
                briteLinLoginButton.setImageResource(it)
            } else {
                briteLinLoginButton.visibility = View.GONE
            }
        })

        // event handlers
        actionButton.setOnClickListener { submitPin() }
        changeOrActivateButton.setOnClickListener { openUserSelection() }
        forgotPinButton.setOnClickListener { showForgotPinAlert() }
        // Passes the fragment itself to the presenter to start biometric authentication.
        briteLinLoginButton.setOnClickListener { presenter?.startBiometricAuth(this) }

        statusView.actionButton.setOnClickListener { submitPin() }
        statusView.secondaryActionButton.setOnClickListener { onClearLockout() }

        // keypad setup
        keypad.setListener(object : NumericInputKeypad.KeypadListener {
            // Every input is accepted. Gating happens at submit through loginEnabledSubject.
            override fun isInputValid(input: String) = true
            override fun onSubmit() {
                // Submit from the keypad is ignored unless loginEnabledSubject's current value is
                // true, the same value that enables actionButton. A null presenter also ignores
                // it.
                if (presenter?.viewModel?.loginEnabledSubject?.value == true) {
                    submitPin()
                }
            }
            override fun onInputChanged(input: String) {
                // Each change is pushed to pinSubject, which refresh reads back into the keypad.
                presenter?.viewModel?.pinSubject?.onNext(input)
            }
        })
        keypad.setTargetTextView(textInputEditText)

        // Applies the initial failure state now that views, subscriptions and listeners exist.
        updateState()

        // When EXTRA_LOGIN_RESTART is true, the container is left untouched here. A missing
        // arguments bundle counts as false.
        val hasAnimation = arguments?.getBoolean(LoginActivity.EXTRA_LOGIN_RESTART, false) ?: false
        if (!hasAnimation) {
            // Both branches reset scale to 1 so the container ends at full size and opacity. With
            // animations on, alpha fades in over 500 times getAnimatorScaleMillis(), for example
            // 1000 ms if that returns 2. With animations off, alpha is set directly.
            if (areAnimationsEnabled()) {
                loginAnimationContainer.scaleX = 1.0f
                loginAnimationContainer.scaleY = 1.0f
                loginAnimationContainer.animate().alpha(1.0f).setDuration(500 * getAnimatorScaleMillis())
            } else {
                loginAnimationContainer.scaleX = 1.0f
                loginAnimationContainer.scaleY = 1.0f
                loginAnimationContainer.alpha = 1.0f
            }
        }
    }
}
