/*
 * Hosts ChangeDefaultUserFragment in the shared frame layout, created only when there is no saved
 * state and given the intent extras. The action bar is shown with an up arrow and takes its title
 * from the user_change_title string.
 */
package at.dorrotra.securityapp.ui.settings.defaultuser_change

import android.os.Bundle
import at.dorrotra.securityapp.R
import app.changeuser.ChangeDefaultUserFragment
import app.mvp.AnimatedTransitionActivity

class ChangeDefaultUserActivity : AnimatedTransitionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_default_layout_with_fragment)

        if (savedInstanceState == null) {
            val fragment = ChangeDefaultUserFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.user_change_title)
    }
}
