/*
 * Shows ActivationFragment inside the shared single-frame layout, hands it the launching intent's
 * extras as arguments, and shows the action bar with an up arrow.
 */
package at.dorrotra.securityapp.ui.activation

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.AnimatedTransitionActivity

class ActivationActivity : AnimatedTransitionActivity() {
    override fun getWindowBackgroundRes(): Int? = R.color.background_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        // Skipped on recreation, because the fragment manager restores the existing fragment and
        // adding another would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ActivationFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
