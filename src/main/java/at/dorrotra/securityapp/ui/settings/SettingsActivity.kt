/*
 * Hosts SettingsFragment in the shared frame layout, adding it only on first creation with the
 * intent extras as its arguments. The action bar is shown with an up arrow, and the action bar
 * background resource is overridden to null.
 */
package at.dorrotra.securityapp.ui.settings

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.AnimatedTransitionActivity
import settings.rows.SettingsFragment

class SettingsActivity : AnimatedTransitionActivity() {

    override fun getActionBarBackgroundRes(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            val fragment = SettingsFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
