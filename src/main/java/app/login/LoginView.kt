/*
 * View calls LoginPresenter makes: showing a link alert and refreshing on state changes.
 */
package app.login

import app.mvp.BaseView

interface LoginView : BaseView {
    fun showAlert(title: String, message: String, cancelButtonTitle: String, actionButtonTitle: String, infoURL: String)
    fun refresh()
}
