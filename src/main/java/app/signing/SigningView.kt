/*
 * Callbacks the signing presenter drives on its screen: state changes, the loading flag and
 * dialogs whose texts the presenter resolves before calling.
 */
package app.signing

import app.mvp.BaseView

interface SigningView : BaseView {

    fun onStateChanged(from: SigningState, to: SigningState)

    fun showReadyState()

    fun setLoading(loading: Boolean)

    fun showTwoStepConfirmation(
        title: String,
        message: String,
        cancelButtonTitle: String,
        confirmButtonTitle: String
    )

    fun showHelpdeskCall(phoneNumber: String)

    fun showCancelDialog(
        message: String,
        cancelButtonTitle: String,
        correctSignableActionButtonTitle: String,
        callHelpdeskButtonTitle: String
    )

    fun dismissRejectionDialog()

}
