/*
 * Shows the terms step for fingerprint activation. It binds the presenter's subjects to the
 * activity's action bar title and to the StatusView's texts and illustration. The accept button
 * hands this fragment to the presenter, which passes it on to storePin together with the cached
 * PIN. The decline button defers to the presenter. Failures come back through showDialog as an
 * alert with one button that does nothing beyond closing. As in the fingerprint step, an
 * accessibility focus event is sent 200 ms after the view is shown.
 */
package britelin

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.mvp.BaseFragment
import app.resources2.addIfNotNull
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class TermsActivationFragment : BaseFragment<TermsActivationPresenter, TermsActivationView>(), TermsActivationView {

    private val statusView: StatusView by bindFragmentView(R.id.statusSv)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_britelin_activation_terms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title goes to the host activity's support action bar, not to the StatusView, and the
        // activity is cast to AppCompatActivity to reach it.
        subscriptions.addIfNotNull(presenter?.getTitle()
                ?.subscribe(::setActionBarTitle))

        subscriptions.addIfNotNull(presenter?.getMessage()
                ?.subscribe(::showMessage))

        subscriptions.addIfNotNull(presenter?.getHighlightedMessage()
                ?.subscribe(::showBoldMessage))

        subscriptions.addIfNotNull(presenter?.getAcceptButtonText()
                ?.subscribe(::showActionText))

        subscriptions.addIfNotNull(presenter?.getRejectButtonText()
                ?.subscribe(::showSecondaryActionText))

        // Unlike the fingerprint step, the emitted value itself is used here, and null emissions
        // are skipped.
        subscriptions.addIfNotNull(presenter?.getIllustration()
                ?.subscribe(::updateIllustration))

        // The bold message line is made visible and the StatusView title hidden, because the title
        // is shown in the action bar instead.
        statusView.boldMessageTextView.visibility = View.VISIBLE
        statusView.titleTextView.visibility = View.GONE

        statusView.actionButton.setOnClickListener { view -> onAcceptClicked(view) }
        statusView.secondaryActionButton.setOnClickListener { view -> onDeclineClicked(view) }
        statusView.updateLayout(true, false)
        statusView.show(animated = false)

        // Focus is sent 200 ms after show, as in FingerprintActivationFragment.
        Handler(Looper.getMainLooper()).postDelayed( {
            focusStatusView()
        }, 200)

    }

    private fun setActionBarTitle(title: String?) {
        (activity as AppCompatActivity).supportActionBar?.title = title
    }

    private fun showMessage(message: String?) {
        statusView.messageTextView.text = message
    }

    private fun showBoldMessage(message: String?) {
        statusView.boldMessageTextView.text = message
    }

    private fun showActionText(actionText: String?) {
        statusView.actionButton.text = actionText
    }

    private fun showSecondaryActionText(secondaryActionText: String?) {
        statusView.secondaryActionButton.text = secondaryActionText
    }

    private fun updateIllustration(data: Int?) {

        data?.let {
            statusView.imageView.setImageResource(it)
        }
    }

    private fun onAcceptClicked(view: View) {
        // Passes this fragment to the presenter, which hands it to storePin as the host.
        presenter?.authenticateAndActivate(this)
    }


    private fun onDeclineClicked(view: View) {
        presenter?.declineTerms()
    }

    /**
     * The single button is set as the negative button, and its handler does nothing. Tapping it
     * only closes the dialog, and the user stays on the terms screen.
     */
    override fun showDialog(title: String, message: String, confirmButtonTitle: String) {

        AlertDialog.Builder(activity!!)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(confirmButtonTitle
                ) { dialog, which -> ignoreDialogClick(dialog, which) }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    /**
     * Left empty on purpose: confirming a failure message triggers no further step.
     */
    private fun ignoreDialogClick(dialog: DialogInterface, which: Int) { }

    private fun focusStatusView() {
        statusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
