/*
 * Lets the terms presenter show a one-button failure dialog through its fragment.
 */
package britelin

import app.mvp.BaseView

interface TermsActivationView : BaseView
{

    fun showDialog(title: String, message: String, confirmButtonTitle: String)
}
