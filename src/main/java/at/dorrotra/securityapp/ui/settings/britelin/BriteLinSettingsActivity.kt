/*
 * Hosts a FingerprintSettingsFragment in the single-frame layout, passing the launching intent's
 * extras on as the fragment's arguments, and shows the action bar with an up button.
 */
package at.dorrotra.securityapp.ui.settings.britelin

import android.os.Bundle
import app.fingerprint.FingerprintSettingsFragment
import app.mvp.AnimatedTransitionActivity
import at.dorrotra.securityapp.R

class BriteLinSettingsActivity : AnimatedTransitionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            val fragment = FingerprintSettingsFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
