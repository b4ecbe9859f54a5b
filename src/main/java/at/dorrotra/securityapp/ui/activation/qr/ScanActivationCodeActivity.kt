/*
 * Hosts ScanActivationCodeFragment in the shared single-frame layout, passes the intent extras as
 * its arguments, and shows the action bar with an up arrow.
 */
package at.dorrotra.securityapp.ui.activation.qr

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.BaseActivity
import app.scan.ScanActivationCodeFragment

class ScanActivationCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        // Runs only on first creation, since a recreated activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            val fragment = ScanActivationCodeFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
