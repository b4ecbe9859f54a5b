package app.activation

import app.mvp.BaseView

/**
 * Extends BaseView with a two-button dialog that can be shown and dismissed.
 */
interface ActivationView : BaseView {

    fun showDialog(message: String, continueButtonTitle: String, cancelButtonTitle: String)

    fun dismissDialog()
}
