package app.mvp

/**
 * attachView and detachView come in pairs; BaseFragment calls them from onResume and onPause.
 */
interface MvpPresenter<ViewType> {

    fun attachView(view: ViewType)

    fun detachView()

    /**
     * method that will be called whenever the view itself is being dismissed,
     * This can occure for example when pressing the backbutton while having a view active.
     */
    fun onDismiss()
}
