package app.mvp

import java.util.UUID

abstract class BasePresenter<T : BaseView> : MvpPresenter<T> {

    private var view: T? = null
    /**
     * Random per instance, so getScreenName is unique per presenter, not per screen type.
     */
    private val uuid = UUID.randomUUID().toString()

    fun getView() = view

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
