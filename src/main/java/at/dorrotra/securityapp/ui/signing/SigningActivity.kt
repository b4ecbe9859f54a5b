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
     * Back goes through BaseActivity to SigningFragment.handleBackPress, and
     * SigningPresenter.dismissRejection always consumes the press (closing the rejection dialog in
     * the Dismissed state), so back never closes the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun getStatusBarColorRes(): Int? =
        resources.getColor(R.color.signingBackground)

    override fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> =
        getFadeInAndFadeOutAnims()
}
