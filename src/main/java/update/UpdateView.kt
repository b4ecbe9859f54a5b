package update

import app.mvp.BaseView

/** The update screen; UpdatePresenter only passes state through its subjects. */
interface UpdateView : BaseView
