/*
 * Holds the attached view between attachView and detachView, plus a random UUID per instance that
 * getScreenName returns; onDismiss does nothing.
 */
package app.mvp

import java.util.UUID

abstract class BasePresenter<T : BaseView> : MvpPresenter<T> {

    var view: T? = null
        private set
    private val uuid = UUID.randomUUID().toString()

    override fun attachView(view: T) {
        this.view = view
    }

    fun getScreenName(): String {
        return uuid
    }

    override fun onDismiss() {
        // No implementation by default
    }

    override fun detachView() {
        view = null
    }
}
