/*
 * Gives key presses first to the view with id keypad, if the layout has one; when that view
 * consumes a key, the default handling is skipped.
 */
package app.mvp

import android.view.KeyEvent
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.NumericInputKeypad

open class KeypadActivity : BaseActivity() {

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
