/*
 * Enters with the modal-open and fade-out animations and leaves, on finish or back, with fade-in
 * and modal-close. Key presses go first to the numeric keypad with id keypad, if the layout has
 * one. Only keys it does not consume reach the default handling.
 */
package app.mvp

import android.view.KeyEvent
import app.resources2.getFadeInAndModalCloseAnims
import app.resources2.getModalOpenAndFadeOutAnims
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.NumericInputKeypad

/**
 * Activity with modal transition animations that forwards key events to its numeric keypad
 */
open class KeypadTransitionActivity : BaseActivity() {

    override fun getDefaultTransitionAnimations(): Pair<Int, Int> {
        return getFadeInAndModalCloseAnims()
    }

    override fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> {
        return getModalOpenAndFadeOutAnims()
    }

    @Suppress("ReturnCount")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        findViewById<NumericInputKeypad>(R.id.keypad)?.apply {
            if (onKeyDown(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
