/*
 * Shows UpdateStatusFragment in the shared single-fragment layout, passing the intent's extras on
 * as its arguments and creating it only when there is no saved state; the action bar stays visible
 * but without an up arrow.
 */
package at.dorrotra.securityapp.ui.update

import android.os.Bundle
import app.mvp.BaseActivity
import app.update2.UpdateStatusFragment
import at.dorrotra.securityapp.R

class UpdateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            UpdateStatusFragment().apply {
                arguments = intent.extras
                replaceFragment(R.id.frame, this)
            }
        }

        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
