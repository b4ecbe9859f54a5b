/*
 * Hosts a SettingsListFragment in the shared single-frame layout. The intent's extras become the
 * fragment's arguments, and the action bar is shown with an up arrow.
 */
package at.dorrotra.securityapp.ui.information

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.AnimatedTransitionActivity
import settingslist.SettingsListFragment

class InformationActivity : AnimatedTransitionActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_default_layout_with_fragment)

    if (savedInstanceState == null) {
      val fragment = SettingsListFragment()
      fragment.arguments = intent.extras
      replaceFragment(R.id.frame, fragment)
    }

    supportActionBar?.show()
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

}
