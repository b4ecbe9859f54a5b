/*
 * Puts ChangeUserFragment in the shared single-frame layout with the intent extras as arguments,
 * then shows the action bar with an up arrow and the user-change title string.
 */
package at.dorrotra.securityapp.ui.changeuser

import android.os.Bundle
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.login.ChangeUserFragment
import app.mvp.AnimatedTransitionActivity

/**
 * Provides a screen to change the active account
 */
class ChangeUserActivity : AnimatedTransitionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        // Skipped after recreation, when the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            val fragment = ChangeUserFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.user_change_title)
    }
}
