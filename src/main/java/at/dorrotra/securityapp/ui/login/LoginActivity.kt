/*
 * Hosts LoginFragment in a single frame with the action bar hidden. It passes the launch intent's
 * extras to the fragment and, when the activity is built, decides whether back may close it.
 */
package at.dorrotra.securityapp.ui.login

import android.os.Bundle
import app.lifecycle.ActivityTracker
import app.mvp.BaseActivity
import app.mvp.KeypadActivity
import app.resources2.getFadeInAndFadeOutAnims
import app.resources2.getZeroAnims
import at.dorrotra.securityapp.MainActivity
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.signing.SigningActivity

class LoginActivity : KeypadActivity() {

    private var canExitOnBack = true

    init {
        // Only stays true when there is no tracked activity or it is the main activity
        ActivityTracker.startedActivity?.let {
            // Evaluated once when the activity is constructed. Back exits only when no activity is
            // tracked or the tracked one is MainActivity.
            canExitOnBack = it is MainActivity
        }
    }

    companion object {
        val EXTRA_LOGIN_RESTART = "Extra_LoginRestart"
    }

    override fun getWindowBackgroundRes(): Int {
        return R.color.background_card
    }

    override fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> {
        if (previousActivity is SigningActivity) {
            // Fades in only when arriving from SigningActivity; every other transition runs
            // without animation.
            return getFadeInAndFadeOutAnims()
        }
        return getZeroAnims()
    }

    override fun onBackPressed() {
        // super is never called, so when back is not allowed the press does nothing.
        if (isBackNavigationAllowed()) {
            finish()
        }
    }

    private fun isBackNavigationAllowed(): Boolean = canExitOnBack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = LoginFragment()
            fragment.arguments = intent.extras
            replaceFragment(R.id.frame, fragment)
        }

        supportActionBar?.hide()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onResume() {
        super.onResume()
    }
}
