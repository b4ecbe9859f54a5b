package information

import app.mvp.BaseView

interface InformationView : BaseView {
    fun openLink(url: String, title: String)
}
