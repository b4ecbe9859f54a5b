package at.dorrotra.securityapp.ui.activation

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.activation.ActivationPresenter
import app.activation.ActivationScreen
import app.activation.ActivationView
import app.mvp.BaseFragment
import app.resources2.addIfNotNull
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

/**
 * View of the activation wizard. Texts come from the presenter's ActivationState; which part of the
 * layout is shown follows presenter.state, re-read each time canProgressToNextStep emits (it does
 * so at the end of every transition).
 */
class ActivationFragment : BaseFragment<ActivationPresenter, ActivationView>(), ActivationView {

    private val stepProgressBar: ProgressBar by bindFragmentView(R.id.stepProgressPb)
    private val introContainer: View by bindFragmentView(R.id.introContainerLl)
    private val labelTextView: TextView by bindFragmentView(R.id.labelTv)
    private val captionTextView: TextView by bindFragmentView(R.id.captionTv)
    private val choice1Button: Button by bindFragmentView(R.id.choice1Btn)
    private val choice2Button: Button by bindFragmentView(R.id.choice2Btn)
    private val choice3Button: Button by bindFragmentView(R.id.choice3Btn)
    private val inputContainer: View by bindFragmentView(R.id.inputContainerLl)
    private val titleTextView: TextView by bindFragmentView(R.id.titleTv)
    private val detailTextView: TextView by bindFragmentView(R.id.detailTv)
    private val inputEditText: EditText by bindFragmentView(R.id.textInputEt)
    private val scanCodeButton: Button by bindFragmentView(R.id.scanCodeBtn)
    private val hintTextView: TextView by bindFragmentView(R.id.hintTv)
    private val nextButton: Button by bindFragmentView(R.id.actionBtn)
    private val loadingProgressBar: ProgressBar by bindFragmentView(R.id.loadingPb)
    private val statusView: StatusView by bindFragmentView(R.id.statusSv)

    private var shownState: ActivationScreen? = null
    // set while the field shows a value of the presenter, which must not be sent back to it
    private var showingInput = false
    private var dialog: MessageBottomSheetDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = presenter?.viewModel

        subscriptions.addIfNotNull(viewModel?.homeIcon?.subscribe { baseActivity.supportActionBar?.setHomeAsUpIndicator(it) })
        subscriptions.addIfNotNull(viewModel?.buttonText?.subscribe { baseActivity.supportActionBar?.setHomeActionContentDescription(it) })
        subscriptions.addIfNotNull(viewModel?.progress?.subscribe { stepProgressBar.progress = (it * stepProgressBar.max).toInt() })
        subscriptions.addIfNotNull(viewModel?.label?.subscribe { labelTextView.text = it })
        subscriptions.addIfNotNull(viewModel?.caption?.subscribe { captionTextView.text = it })
        subscriptions.addIfNotNull(viewModel?.choice1Text?.subscribe { showChoice(choice1Button, it) })
        subscriptions.addIfNotNull(viewModel?.choice2Text?.subscribe { showChoice(choice2Button, it) })
        subscriptions.addIfNotNull(viewModel?.choice3Text?.subscribe { showChoice(choice3Button, it) })
        subscriptions.addIfNotNull(viewModel?.titleText?.subscribe { titleTextView.text = it })
        subscriptions.addIfNotNull(viewModel?.detail?.subscribe { detailTextView.text = it })
        subscriptions.addIfNotNull(viewModel?.actionText?.subscribe {
            inputEditText.hint = it
            inputEditText.contentDescription = if (it != null) getString(R.string.input_placeholder_accessibility_prefix, it) else null
        })
        subscriptions.addIfNotNull(viewModel?.helpText?.subscribe { hintTextView.text = it })
        subscriptions.addIfNotNull(viewModel?.inputError?.subscribe {
            // inputError carries the error style of the help text
            val color = if (it == true) R.color.inputHintError else R.color.inputHint
            hintTextView.setTextColor(ContextCompat.getColor(requireContext(), color))
        })
        subscriptions.addIfNotNull(viewModel?.loading?.subscribe { updateLoading() })
        // a scanned code arrives while the code step is shown
        subscriptions.addIfNotNull(viewModel?.activationCode?.subscribe { showInput() })
        subscriptions.addIfNotNull(presenter?.canProgressToNextStep?.subscribe {
            nextButton.isEnabled = it == true
            updateScreen()
        })

        // Characters that would make the input invalid are refused.
        inputEditText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
            if (presenter?.isInputValid(result) == false) "" else null
        })
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (!showingInput && text != presenter?.currentInput) {
                    presenter?.setInput(text)
                }
            }
        })

        nextButton.setOnClickListener { onNextClicked() }
        scanCodeButton.setOnClickListener { presenter?.showActivationCodeHelp() }
        choice1Button.setOnClickListener { presenter?.onNextIntroStep() }
        choice2Button.setOnClickListener { presenter?.onSelectTelebanking() }
        choice3Button.setOnClickListener { presenter?.onNoActivationCode() }
        statusView.actionButton.setOnClickListener { presenter?.onNextClicked() }
    }

    override fun onResume() {
        super.onResume()
        presenter?.hideProgress()
        // needs the attached view, as it may show the dialog
        presenter?.checkBriteLinDeactivation()
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun handleBackPress(): Boolean {
        presenter?.onBackClicked()
        return true
    }

    override fun showDialog(message: String, continueButtonTitle: String, cancelButtonTitle: String) {
        activity?.let {
            dialog?.dismiss()
            val bottomSheet = MessageBottomSheetDialog(it, R.layout.bottom_sheet_base_container)
            bottomSheet.setTitle(null)
            bottomSheet.setMessage(message)
            bottomSheet.setContentView(R.layout.bottom_sheet_content_2_buttons)
            bottomSheet.setDismissButton(R.id.bottomSheetBtn1, continueButtonTitle)
            // Cancel leaves the activation of the additional user.
            bottomSheet.setButton(R.id.bottomSheetBtn2, cancelButtonTitle, View.OnClickListener {
                AppComponents.mainComponent.appFlowPresenter?.closeActivation()
            })
            dialog = bottomSheet
            bottomSheet.show()
        }
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun onNextClicked() {
        presenter?.showProgress()
        presenter?.onNextClicked()
    }

    private fun showChoice(button: Button, text: String?) {
        button.text = text
        button.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateLoading() {
        val state = presenter?.state
        val loading = presenter?.viewModel?.loading?.value == true || state is ActivationScreen.PendingScreen
        loadingProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Shows the part of the layout that belongs to presenter.state, once per new state.
     */
    private fun updateScreen() {
        val state = presenter?.state ?: return
        if (state === shownState) {
            return
        }
        shownState = state

        val isInputStep = state is ActivationScreen.UserIdStep || state is ActivationScreen.IdleScreen ||
                state is ActivationScreen.PinStep || state is ActivationScreen.PinConfirmationStep
        val isStatusScreen = state is ActivationScreen.FailedScreen || state is ActivationScreen.SuccessScreen ||
                state is ActivationScreen.TacIntroScreen || state is ActivationScreen.DeviceIntroScreen ||
                state is ActivationScreen.IntroNoDeviceScreen || state is ActivationScreen.NewCustomerScreen
        val isPending = state is ActivationScreen.PendingScreen
        val isIntro = !isInputStep && !isStatusScreen && !isPending && state !is ActivationScreen.SplashScreen

        introContainer.visibility = if (isIntro) View.VISIBLE else View.GONE
        inputContainer.visibility = if (isInputStep || isPending) View.VISIBLE else View.GONE
        inputEditText.visibility = if (isInputStep) View.VISIBLE else View.GONE
        nextButton.visibility = if (isInputStep) View.VISIBLE else View.GONE
        stepProgressBar.visibility = if (isInputStep) View.VISIBLE else View.INVISIBLE
        scanCodeButton.visibility = if (state is ActivationScreen.IdleScreen) View.VISIBLE else View.GONE
        nextButton.text = state.getActionButtonTitle()

        if (isInputStep) {
            // the field gets the new step's value first, so no text of the previous step reaches it
            showInput()
            inputEditText.inputType = when (state) {
                is ActivationScreen.IdleScreen ->
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                is ActivationScreen.UserIdStep -> InputType.TYPE_CLASS_NUMBER
                else -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            inputEditText.requestFocus()
        }

        if (isStatusScreen) {
            statusView.titleTextView.text = state.getTitle()
            statusView.messageTextView.text = state.getHtmlMessage() ?: state.getMessage()
            statusView.actionButton.text = state.getActionButtonTitle()
            val illustration = state.getIllustrationRes()
            if (illustration != null) {
                statusView.imageView.setImageResource(illustration)
            }
            statusView.updateLayout(false, illustration == null)
            statusView.show(animated = false)
        } else {
            statusView.visibility = View.GONE
        }
        updateLoading()
    }

    /**
     * Puts the presenter's value for the current step into the field, when it differs.
     */
    private fun showInput() {
        val input = presenter?.currentInput ?: return
        if (inputEditText.text.toString() != input) {
            showingInput = true
            inputEditText.setText(input)
            inputEditText.setSelection(inputEditText.text.length)
            showingInput = false
        }
    }
}
