package at.dorrotra.securityapp.ui.signing

import android.os.Bundle
import app.mvp.BaseActivity
import app.resources2.getFadeInAndFadeOutAnims
import at.dorrotra.securityapp.R

class SigningActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)

        // Only on first creation; after recreation the restored fragment and its state are kept.
        if (savedInstanceState == null) {
            SigningFragment().apply {
                arguments = intent.extras
                replaceFragment(R.id.frame, this)
            }
        }
    }

    /**
     * Back closes the screen only when isBackNavigationAllowed() returns true; otherwise the press
     * is ignored.
     */
    override fun onBackPressed() {
        if (isBackNavigationAllowed()) {
            finish()
        }
    }

    override val statusBarColorRes: Int?
        get() = resources.getColor(R.color.signingBackground)

    override fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> =
        getFadeInAndFadeOutAnims()
}
