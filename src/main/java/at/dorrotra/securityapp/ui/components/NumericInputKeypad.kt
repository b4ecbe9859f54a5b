/*
 * Provides an in-app digit keypad that builds a numeric string and mirrors it into a target
 * TextView, either as the real digits or as a same-length string of filler digits under a password
 * input type. Changes from keypad buttons, hardware keys and setInput all pass through applyInput.
 * applyInput checks length, the listener's isInputValid and digits-only before it stores the value
 * and calls onInputChanged. A listener must be set before any input is accepted, and the target
 * must be an EditText before showKeypad runs.
 */
package at.dorrotra.securityapp.ui.components

import android.animation.LayoutTransition
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import at.dorrotra.securityapp.R
import app.resources2.hideKeyboard
import app.resources2.isDigitsOnly
import kotlin.random.Random

class NumericInputKeypad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface KeypadListener {
        fun onInputChanged(input: String)

        fun isInputValid(
            input: String
        ): Boolean

        fun onSubmit()
    }

    private var input: String = ""
    /**
     * Filler digits kept one-for-one with input and shown instead of it when not in plain-text
     * mode.
     */
    private var dummyInput: String = ""
    private var keypadVisible: Boolean = false
    private var showPlainText: Boolean = false

    private var listener: KeypadListener? = null
    private var targetTextView: TextView? = null
    /**
     * Upper bound enforced by applyInput, so an eleventh digit is dropped.
     */
    private var maxLength: Int = 10

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.component_keypad, this, true)
        // Hides the inflated layout's root so that the keypad starts closed, matching
        // keypadVisible = false.
        this.getChildAt(0).visibility = View.GONE

        view.findViewById<Button>(R.id.keypad_btn_1).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_2).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_3).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_4).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_5).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_6).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_7).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_8).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_9).setOnClickListener(this)
        view.findViewById<Button>(R.id.keypad_btn_0).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.keypad_btn_delete).setOnClickListener(this)
        // A long press on delete clears everything and notifies the listener without going through
        // applyInput's checks.
        view.findViewById<ImageButton>(R.id.keypad_btn_delete).setOnLongClickListener {
            clearInput(true)
            true
        }

        // Makes this view focusable so that it can take focus and receive hardware keys in
        // onKeyDown.
        isFocusable = true
        isFocusableInTouchMode = true

        setAnimateLayout(true)
    }

    // region private code
    private fun appendDigit(digit: String) {
        // Rejects anything but a single character. For example, input "12" with filler "73" and
        // digit 5 becomes applyInput("125", "73" plus a random digit).
        if (digit.length == 1) {
            val dummyDigit = Random.nextInt(10).toString()[0]
            applyInput(input + digit, dummyInput + dummyDigit)
        }
    }

    private fun deleteLast() {
        if (input.isNotEmpty()) {
            // Trims both strings together; if the filler is empty, it is rebuilt as zeros from the
            // trimmed input.
            if (dummyInput.isNotEmpty()) {
                applyInput(
                    input.substring(0, input.length - 1),
                    dummyInput.substring(0, dummyInput.length - 1)
                )
            } else {
                val newInput = input.substring(0, input.length - 1)
                applyInput(newInput, buildDummy(newInput))
            }
        }
    }

    private fun buildDummy(input: String?): String {
        if (input.isNullOrEmpty()) {
            return ""
        }

        // Returns zeros of the same length, so "4711" becomes "0000".
        return "0".repeat(input.length)
    }

    private fun applyInput(newInput: String, newDummy: String) {
        // Checks run in order: too long, unchanged, listener missing or rejecting, then
        // non-digits. Any failure leaves input, filler and text untouched and skips
        // onInputChanged.
        if (newInput.length > maxLength) {
            return
        }

        if (newInput == input) {
            return
        }

        // The listener sees the candidate before the digits-only check, so setInput can pass it
        // strings with non-digit characters.
        val isValid = listener?.isInputValid(newInput) ?: false
        if (!isValid) {
            return
        }

        if (newInput.isNotEmpty() && !newInput.isDigitsOnly()) return

        input = newInput
        dummyInput = newDummy
        refreshTextView()
        listener?.onInputChanged(input)
    }

    private fun refreshTextView() {
        if (showPlainText) {
            targetTextView?.text = input
        } else {
            targetTextView?.text = dummyInput
        }
    }
    // endregion

    // region public methods
    fun setAnimateLayout(
        animate: Boolean
    ) {
        // The LayoutTransition animates the child's visibility change. It is added or removed only
        // when the requested state differs, and it stays until changed again.
        if (animate && this.layoutTransition == null) {
            this.layoutTransition = LayoutTransition()
        } else if (!animate && this.layoutTransition != null) {
            this.layoutTransition = null
        }
    }

    fun hideKeypad(animate: Boolean = true) {
        if (!keypadVisible) return

        setAnimateLayout(animate)

        getChildAt(0)?.visibility = View.GONE
        keypadVisible = false
    }

    fun clearInput(updateTargetAndNotifyListener: Boolean) {
        input = ""
        dummyInput = ""
        // Also returns to masked mode, but leaves the target's inputType as it was.
        showPlainText = false

        // only when requested the target is updated and the listener notified
        if (updateTargetAndNotifyListener) {
            // When false, the target keeps showing its old text until the next refresh.
            targetTextView?.text = ""
            listener?.onInputChanged(input)
        }
    }

    // Sets the keypad to clear text mode or not.
    fun setClearTextMode(clearText: Boolean): Boolean {
        // Stored even with no target set, so the mode applies to later refreshes. The return value
        // is always the argument.
        showPlainText = clearText

        val tv = targetTextView ?: return clearText
        // Saved and restored below, because changing inputType, notably to a password variation,
        // can replace the TextView's typeface.
        val oldTF = tv.typeface

        if (clearText) {
            refreshTextView()
            // plain number input, the characters are shown
            tv.inputType = InputType.TYPE_CLASS_NUMBER

            // fix cursor position in edit texts
            if (tv is EditText) tv.setSelection(tv.text.length)
        } else {
            tv.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            refreshTextView()
            // fix cursor position in edit texts
            if (tv is EditText) tv.setSelection(tv.text.length)
        }

        tv.typeface = oldTF
        return clearText
    }

    fun showKeypad(animate: Boolean = true) {
        // Does nothing when the keypad is already visible, so repeated taps on the target have no
        // effect.
        if (keypadVisible) return

        keypadVisible = true
        setAnimateLayout(animate)

        // Throws ClassCastException if no target is set or the target is not an EditText. Hides
        // the soft keyboard so that only this keypad takes input.
        hideKeyboard(targetTextView as EditText)

        getChildAt(0)?.visibility = View.VISIBLE

        requestFocus()
        // Makes a second focus request after 500 ms so that this view holds focus for onKeyDown
        // after the layout change.
        postDelayed({ requestFocus() }, 500)
    }
    // endregion

    // region overrides
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.keypad_btn_1 -> {
                appendDigit("1")
            }
            R.id.keypad_btn_2 -> {
                appendDigit("2")
            }
            R.id.keypad_btn_3 -> {
                appendDigit("3")
            }
            R.id.keypad_btn_4 -> {
                appendDigit("4")
            }
            R.id.keypad_btn_5 -> {
                appendDigit("5")
            }
            R.id.keypad_btn_6 -> {
                appendDigit("6")
            }
            R.id.keypad_btn_7 -> {
                appendDigit("7")
            }
            R.id.keypad_btn_8 -> {
                appendDigit("8")
            }
            R.id.keypad_btn_9 -> {
                appendDigit("9")
            }
            R.id.keypad_btn_0 -> {
                appendDigit("0")
            }

            R.id.keypad_btn_delete -> {
                deleteLast()
            }
        }
    }

    // react to hardware keyboards
    override fun onKeyDown(keyCode: Int, ev: KeyEvent?): Boolean {
        var accepted = true
        // Returns false while the target is missing or not shown, so keys go on to other handlers.
        if (targetTextView?.isShown != true) return false

        //handle
        when (keyCode) {
            // Digit keys
            KeyEvent.KEYCODE_0 -> appendDigit("0")
            KeyEvent.KEYCODE_1 -> appendDigit("1")
            KeyEvent.KEYCODE_2 -> appendDigit("2")
            KeyEvent.KEYCODE_3 -> appendDigit("3")
            KeyEvent.KEYCODE_4 -> appendDigit("4")
            KeyEvent.KEYCODE_5 -> appendDigit("5")
            KeyEvent.KEYCODE_6 -> appendDigit("6")
            KeyEvent.KEYCODE_7 -> appendDigit("7")
            KeyEvent.KEYCODE_8 -> appendDigit("8")
            KeyEvent.KEYCODE_9 -> appendDigit("9")

            // Manual delete/backspace clicks
            KeyEvent.KEYCODE_DEL -> deleteLast()

            // Submit
            KeyEvent.KEYCODE_ENTER -> listener?.onSubmit()
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                listener?.onSubmit()
            }

            // back button on a regular Android device to hide keypad
            KeyEvent.KEYCODE_BACK -> {
                // Back is consumed only to close a visible keypad; otherwise false lets the normal
                // back handling run.
                if (keypadVisible) {
                    hideKeypad()
                    return true
                }

                accepted = false
            }

            // Default
            else -> {
                return super.onKeyDown(keyCode, ev)
            }
        }

        // Returns true for digit, delete and enter keys, even when applyInput rejected the change.
        return accepted
    }
    // endregion

    // region properties
    fun setInput(newInput: String?) {
        // Both branches go through applyInput, so a missing or rejecting listener, a non-digit or
        // an over-long value leaves the input unchanged. The filler becomes zeros.
        if (newInput.isNullOrEmpty()) {
            applyInput("", "")
        } else {
            applyInput(newInput, buildDummy(newInput))
        }
    }

    fun setListener(listener: KeypadListener) {
        this.listener = listener
    }

    fun setTargetTextView(tv: TextView) {
        targetTextView = tv
        // Tapping the target opens the keypad; the target's text is not refreshed here.
        tv.setOnClickListener { showKeypad() }
    }
    // endregion
}
