/*
 * Shows a full-screen maintenance notice by hosting MaintenanceFragment in the shared frame
 * layout. The launching intent's extras become the fragment's arguments, so the title and message
 * stored under titleKey and messageKey reach the screen. The action bar is hidden.
 */
package at.dorrotra.securityapp.ui.maintenance

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.BaseActivity

class MaintenanceActivity : BaseActivity() {

    companion object {

        // Intent extra keys read by MaintenanceFragment
        val titleKey = "Extra_Title"
        val messageKey = "Extra_Message"
    }

    /**
     * Empty override: pressing back does not leave this screen.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        // Only on first creation; after recreation the saved state is non-null and the restored
        // fragment is kept.
        if (savedInstanceState == null) {
            val fragment = MaintenanceFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.hide()
    }
}
