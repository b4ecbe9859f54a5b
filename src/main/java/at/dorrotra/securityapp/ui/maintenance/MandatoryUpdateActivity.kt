/*
 * Hosts UpdateRequiredFragment full-screen, adding it only when there is no saved state and
 * passing the intent extras as its arguments. The action bar is hidden and back presses are
 * ignored.
 */
package at.dorrotra.securityapp.ui.maintenance

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.BaseActivity
import app.update.UpdateRequiredFragment

class MandatoryUpdateActivity : BaseActivity() {
    /**
     * Empty override keeps back from closing the update screen.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            val fragment = UpdateRequiredFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.hide()
    }
}
