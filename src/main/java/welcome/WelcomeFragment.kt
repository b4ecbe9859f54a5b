/*
 * Shows the welcome screen. Views are bound by id, and onViewCreated fills them from the
 * presenter's welcomeTexts and wires both buttons. Start activation goes to the presenter. The
 * tutorial opens WebViewActivity with a link and a title from string resources. On each resume the
 * presenter may show an unactivated-user warning, and confirming that dialog calls openSigning.
 */
package welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.mvp.BaseFragment
import app.resources2.getStringFromResource
import app.resources2.isLowDensityScreen
import app.welcome.WelcomePresenter
import app.welcome.WelcomeView
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.WebViewActivity
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

/**
 * Welcome screen: starts the activation or opens the tutorial
 */
class WelcomeFragment : BaseFragment<WelcomePresenter, WelcomeView>(), WelcomeView {

    /**
     * These delegates look the views up in the fragment's view, so they may be used only from
     * onViewCreated on.
     */
    private val applicationImageView: ImageView by bindFragmentView(R.id.appIconIv)
    private val welcomeHeadline: TextView by bindFragmentView(R.id.headlineTv)
    private val welcomeText: TextView by bindFragmentView(R.id.textTv)
    private val welcomeContent: RelativeLayout by bindFragmentView(R.id.welcomeContentRl)
    private val startActivationButton: Button by bindFragmentView(R.id.startActivationBtn)
    private val showTutorialButton: Button by bindFragmentView(R.id.showTutorialBtn)

    private val ersteLogoImageView: ImageView by bindFragmentView(R.id.ersteLogoIv)

    override fun showWarningDialog(title: String, message: String, confirmButtonTitle: String) {
        // activity!! throws if the fragment is detached when this runs.
        MessageBottomSheetDialog.show(activity!!, title, message, confirmButtonTitle) { onInfoClicked(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the presenter decides whether the warning
        // appears again.
        presenter?.showUnactivatedUserWarning()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startActivationButton.setOnClickListener { onStartActivationClicked(it) }
        showTutorialButton.setOnClickListener { onTutorialClicked(it) }
        // If the presenter or its welcomeTexts is null, the text is set to null.
        welcomeHeadline.text = presenter?.welcomeTexts?.title
        welcomeText.text = presenter?.welcomeTexts?.introduction
        startActivationButton.text = presenter?.welcomeTexts?.startActivationButtonTitle
        showTutorialButton.text = presenter?.welcomeTexts?.showTutorialButtonTitle
        // Icons are optional; when one is null, the layout's image stays.
        presenter?.welcomeTexts?.welcomeIcon?.let { applicationImageView.setImageResource(it) }
        presenter?.welcomeTexts?.logoIcon?.let { ersteLogoImageView.setImageResource(it) }
        // Headline and introduction are joined by a newline so that accessibility reads them as
        // one block.
        welcomeContent.contentDescription =
                presenter?.welcomeTexts?.title + "\n" +
                        presenter?.welcomeTexts?.introduction

        // Integer division, so a 33px margin becomes 16. The layout params come from a fresh
        // inflate in each onCreateView, so the halving does not compound.
        if (isLowDensityScreen()) {
            // reducing the top margin to 1/2 on low density screens
            (welcomeText.layoutParams as RelativeLayout.LayoutParams).topMargin /= 2
        }

    }

    private fun onStartActivationClicked(view: View) {
        startActivation()
    }
    private fun onTutorialClicked(view: View) {
        openTutorial()
    }

    /**
     * Confirm callback of the warning dialog.
     */
    private fun onInfoClicked(view: View) {
        presenter?.openSigning()
    }

    private fun startActivation() {
        presenter?.onStartActivation()
    }

    private fun openTutorial() {
        // WebViewActivity defines the keys under which the link and title are passed.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.urlKey(), getStringFromResource(R.string.information_row_tour_link))
        intent.putExtra(WebViewActivity.titleKey(), getStringFromResource(R.string.tutorial_title))
        startActivity(intent)
    }

}
