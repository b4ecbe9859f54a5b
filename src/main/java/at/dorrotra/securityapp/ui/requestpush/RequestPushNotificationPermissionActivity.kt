/*
 * Hosts PushPermissionFragment, created only when there is no saved state and given the intent
 * extras. Unlike the blocking screens, it shows the action bar and leaves back handling alone.
 */
package at.dorrotra.securityapp.ui.requestpush

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.mvp.BaseActivity
import app.notification.PushPermissionFragment

class RequestPushNotificationPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            val fragment = PushPermissionFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        // The bar is visible but has no up arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
