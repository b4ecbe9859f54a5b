/*
 * Hosts a ChangePinFragment in the single-frame layout and keeps a reference to it, so that back
 * presses go to the fragment's handleBackPress instead of the default activity handling.
 */
package at.dorrotra.securityapp.ui.settings.pin_change

import android.os.Bundle
import app.mvp.KeypadTransitionActivity
import at.dorrotra.securityapp.R

class ChangePinActivity : KeypadTransitionActivity() {

    private var changePinFragment: ChangePinFragment? = null

    override fun getWindowBackgroundRes(): Int? {
        return R.color.background_card
    }

    override fun onBackPressed() {
        changePinFragment?.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_layout_with_fragment)
        if (savedInstanceState == null) {
            changePinFragment = ChangePinFragment()
            changePinFragment?.apply {
                arguments = intent.extras
                replaceFragment(R.id.frame, this)
            }
        } else {
            // After recreation the restored fragment is found by its container id; if another
            // fragment is there, the safe cast leaves the reference null and back presses do
            // nothing.
            changePinFragment = supportFragmentManager.findFragmentById(R.id.frame) as? ChangePinFragment
        }
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
