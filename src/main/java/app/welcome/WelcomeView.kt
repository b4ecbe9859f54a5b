/*
 * One view call: a warning dialog with title, message and confirm button.
 */
package app.welcome

import app.mvp.BaseView

interface WelcomeView : BaseView {
    fun showWarningDialog(title: String, message: String, confirmButtonTitle: String)
}
