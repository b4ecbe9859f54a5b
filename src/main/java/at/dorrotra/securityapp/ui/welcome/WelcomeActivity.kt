/*
 * Shows a WelcomeFragment in a single frame container and hides the action bar. The fragment gets
 * the launching intent's extras as its arguments and is added only on first creation.
 */
package at.dorrotra.securityapp.ui.welcome

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.mvp.BaseActivity
import at.dorrotra.securityapp.R
import welcome.WelcomeFragment

class WelcomeActivity : BaseActivity() {

    /**
     * Returns the resolved color value from resources.getColor, not a resource ID.
     */
    override fun getStatusBarColorRes(): Int? = resources.getColor(
        R.color.background_message
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment = WelcomeFragment().apply { arguments = intent.extras }
            replaceFragment(R.id.frame, fragment)
        }

        supportActionBar?.hide()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
    }
}
