/*
 * Fills a StatusView with a warning whose title, HTML message, button label, countdown length in
 * seconds and call-warning flag come from WarningMessageActivity's extras. A call warning gets the
 * phone illustration, a red content background and a warning-styled button; other warnings get the
 * general illustration. With a positive timer the button starts disabled, and CountdownButtonTimer
 * shows the seconds left in its label and enables it at the end. Tapping the button finishes the
 * host activity, which is the screen's only exit, and the timer is cancelled when the view is
 * destroyed.
 */
package at.dorrotra.securityapp.ui.warning

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import kotlin.math.ceil

class WarningMessageFragment : Fragment() {

    val statusView: StatusView by bindFragmentView(R.id.statusSv)

    private var countdownTimer: CountdownButtonTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_missing_internet_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each value falls back to false, empty text or 0 when arguments or the key are missing,
        // so an absent timer gives a button that is enabled at once.
        val isCallWarning = arguments?.getBoolean(WarningMessageActivity.callWarningKey, false) ?: false
        val title = arguments?.getString(WarningMessageActivity.titleKey, "") ?: ""
        val message = arguments?.getString(WarningMessageActivity.messageKey, "") ?: ""
        val buttonText = arguments?.getString(WarningMessageActivity.buttonKey, "") ?: ""
        val timer = arguments?.getInt(WarningMessageActivity.timerKey, 0) ?: 0

        if (isCallWarning) {
            statusView.imageView.setImageResource(R.drawable.illustration_phone_warning)
            statusView.contentView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.call_warning_red))
            statusView.actionButton.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.warning_button_text))
            statusView.actionButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.warning_button)
        } else {
            statusView.imageView.setImageResource(R.drawable.illustration_general_warning)
        }

        if (timer > 0) {
            statusView.actionButton.isEnabled = false
            statusView.actionButton.text = "$buttonText (${timer})"
            // Seconds become milliseconds, so a timer of 5 gives 5000, and a tick comes every 500
            // ms, twice for each second shown.
            countdownTimer = CountdownButtonTimer(timer * 1000L, 500L, statusView.actionButton, buttonText)
            countdownTimer?.start()
        } else {
            statusView.actionButton.text = buttonText
        }
        statusView.titleTextView.text = title
        statusView.messageTextView.gravity = Gravity.START
        statusView.messageTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        // The message is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
        statusView.messageTextView.text = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT);
        statusView.messageTextView.movementMethod = LinkMovementMethod.getInstance();
        statusView.actionButton.visibility = View.VISIBLE
        statusView.updateLayout(false)
        statusView.show(animated = false)
        statusView.actionButton.setOnClickListener {
            // if the action button is enabled then we finish the activity
            finishHostActivity(it)
        }
    }

    /**
     * Cancelling here stops ticks from changing the button after the view has been torn down.
     */
    override fun onDestroyView() {
        countdownTimer?.cancel()
        super.onDestroyView()
    }

    private fun finishHostActivity(view: View) {
        requireActivity().finish()
    }

    /**
     * Custom CountDownTimer to add custom functionality (text change later) on timer triggers
     */
    inner class CountdownButtonTimer(millisInFuture: Long, countDownInterval: Long,
                                     private val button: Button, private val text: String) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up, so 4200 ms left shows 5 and 1 ms left still shows 1; only 0 ms left gives
            // 0.
            val seconds = ceil(millisUntilFinished / 1000.0).toInt()

            // Covers a tick with no time left by enabling the button, as onFinish does.
            if (seconds <= 0) {
                button.isEnabled = true
                button.text = text
            } else {
                // With the label OK and 3 seconds left, the button reads "OK (3)".
                button.text = text + " (" + String.format("%01d", seconds) + ")"
            }
        }
        override fun onFinish() {
            button.isEnabled = true
            button.text = text
        }
    }

}
