/*
 * Hosts a FingerprintActivationFragment in the shared single-frame layout. The launching intent's
 * extras become the fragment's arguments, and the action bar is hidden.
 */
package at.dorrotra.securityapp.ui.britelin.activation

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.AnimatedTransitionActivity
import britelin.FingerprintActivationFragment

class BriteLinActivationActivity : AnimatedTransitionActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_default_layout_with_fragment)

    // The fragment is added only on first creation. After recreation the fragment manager restores
    // the existing one, so no duplicate is stacked.
    if (savedInstanceState == null) {
      val activationFragment = FingerprintActivationFragment()
      activationFragment.arguments = intent.extras
      replaceFragment(R.id.frame, activationFragment)
    }

    supportActionBar?.hide()
  }
}
