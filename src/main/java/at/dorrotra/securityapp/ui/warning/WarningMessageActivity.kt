/*
 * Hosts WarningMessageFragment with the action bar hidden and passes the launch intent's extras on
 * as the fragment's arguments, creating the fragment only when there is no saved state. Back
 * presses are swallowed, so the screen closes only through the fragment's button, which finishes
 * this activity. The status bar takes the call warning red when the call-warning extra is true and
 * the message background colour otherwise. The companion's keys are how callers and the fragment
 * agree on extra names.
 */
package at.dorrotra.securityapp.ui.warning

import android.os.Bundle
import app.mvp.BaseActivity
import at.dorrotra.securityapp.R

class WarningMessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            WarningMessageFragment().apply {
                arguments = intent.extras
                replaceFragment(R.id.frame, this)
            }
        }

        supportActionBar?.hide()
    }

    override fun onBackPressed() {
        // back navigation is ignored on this screen
    }

    override fun getStatusBarColorRes(): Int? {
            // Missing extras and a missing key both count as false, giving the normal message
            // background.
            val callWarning = intent.extras?.getBoolean(EXTRA_CALL_WARNING, false) ?: false

            return if (callWarning)
                resources.getColor(R.color.call_warning_red)
            else
                resources.getColor(R.color.background_message)
        }

    /**
     * Extra keys shared with WarningMessageFragment, which reads them from its
     * forwarded arguments.
     */
    companion object {
        private val EXTRA_TITLE = "Extra_Title"
        private val EXTRA_MESSAGE = "Extra_Message"
        private val EXTRA_BUTTON = "Extra_Button"
        private val EXTRA_TIMER = "Extra_Timer"
        private val EXTRA_CALL_WARNING = "Extra_CallWarning"

        val titleKey: String
            get() = EXTRA_TITLE

        val messageKey: String
            get() = EXTRA_MESSAGE

        val buttonKey: String
            get() = EXTRA_BUTTON

        val timerKey: String
            get() = EXTRA_TIMER

        val callWarningKey: String
            get() = EXTRA_CALL_WARNING
    }

}
