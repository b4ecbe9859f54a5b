/*
 * Hosts ChangeDeviceNameFragment, adding it only on first creation with the intent extras as its
 * arguments. The window background is overridden with the card background colour, and the action
 * bar is shown with an up arrow.
 */
package at.dorrotra.securityapp.ui.settings.devicename_change

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.AnimatedTransitionActivity

class ChangeDeviceNameActivity : AnimatedTransitionActivity() {

    override fun getWindowBackgroundRes() = R.color.background_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            val fragment = ChangeDeviceNameFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
