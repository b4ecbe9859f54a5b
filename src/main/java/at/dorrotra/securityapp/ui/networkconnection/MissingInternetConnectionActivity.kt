/*
 * Shows MissingConnectionFragment in the shared frame layout, creating it once on first launch
 * with the intent extras as its arguments. The action bar is hidden, and the empty onBackPressed
 * means back does nothing.
 */
package at.dorrotra.securityapp.ui.networkconnection

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.connectivity.MissingConnectionFragment
import app.mvp.AnimatedTransitionActivity

class MissingInternetConnectionActivity : AnimatedTransitionActivity() {
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            val fragment = MissingConnectionFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.hide()
    }
}
