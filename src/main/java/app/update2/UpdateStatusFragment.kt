/*
 * Renders an UpdatePresenter's observable state (illustration, title, message, two button titles
 * and later-button visibility) into a StatusView. onViewCreated subscribes to each of the six
 * fields, wires the two buttons and then draws every field once directly. Each subscription
 * callback ignores the value it receives and calls an update method that rereads the current value
 * from the presenter's state. The later-button visibility is also cached, so a back press can act
 * like tapping that button. The primary button opens the app's store listing.
 */
package app.update2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mvp.BackPressHandler
import app.mvp.BaseFragment
import app.resources2.addIfNotNull
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import update.UpdatePresenter
import update.UpdateView

class UpdateStatusFragment : BaseFragment<UpdatePresenter, UpdateView>(), BackPressHandler, UpdateView {
    /**
     * Written only by updateLaterButtonVisibility and read by handleBackPress.
     */
    private var isLaterButtonVisible = false

    val statusView: StatusView by bindFragmentView(R.id.statusSv)

    /**
     * Every on...Changed handler ignores its argument and rereads presenter state through the
     * matching update method.
     */
    private fun onTitleChanged(title: String?) {
        updateTitle()
    }

    private fun onMessageChanged(message: String?) {
        updateMessage()
    }

    private fun onActionButtonChanged(text: String?) {
        updateActionButton()
    }

    private fun onLaterButtonVisibleChanged(visible: Boolean?) {
        updateLaterButtonVisibility()
    }

    private fun onImageChanged(image: Int?) {
        updateImage()
    }

    private fun onSecondaryActionChanged(text: String?) {
        updateSecondaryActionButton()
    }

    /**
     * The listing is opened through the market scheme for this app's package id. Without an app
     * for that scheme the tap does nothing.
     */
    private fun openStoreListing(view: View) {
        with(Intent(Intent.ACTION_VIEW)) {
            data = Uri.parse("market://details?id=at.dorrotra.securityapp")
            try {
                startActivity(this)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /**
     * The secondary button is the one whose title comes from laterButtonTitle.
     */
    private fun onSecondaryActionClicked(view: View) {
        presenter?.onLaterClicked()
    }

    private fun updateLaterButtonVisibility() {
        // A null visibility counts as false. The value
        // is cached so handleBackPress can read it without going through the presenter.
        val isLaterButtonVisible = presenter?.state?.laterButtonVisible?.value == true
        statusView.updateLayout(isLaterButtonVisible)
        this.isLaterButtonVisible = isLaterButtonVisible
    }

    /**
     * Unlike the text fields, a null illustration leaves the previous image in place instead of
     * clearing it.
     */
    private fun updateImage() {
        presenter?.state?.illustration?.value?.let {
            statusView.imageView.setImageResource(it)
        }
    }

    /**
     * A null message, or a missing presenter, clears the text.
     */
    private fun updateMessage() {
        statusView.messageTextView.text = presenter?.state?.message?.value
    }

    private fun updateActionButton() {
        statusView.actionButton.text = presenter?.state?.performButtonTitle?.value
    }

    private fun updateSecondaryActionButton() {
        statusView.secondaryActionButton.text = presenter?.state?.laterButtonTitle?.value
    }

    private fun updateTitle() {
        statusView.titleTextView.text = presenter?.state?.title?.value
    }

    /**
     * Returns true in every case, so the back press is always consumed; onLaterClicked runs only
     * while the later button was last rendered visible.
     */
    override fun handleBackPress(): Boolean {
        if (isLaterButtonVisible)
            presenter?.onLaterClicked()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // addIfNotNull skips a subscription when the presenter or state is null.
        subscriptions.addIfNotNull(presenter?.state?.illustration?.subscribe { onImageChanged(it) })
        subscriptions.addIfNotNull(presenter?.state?.title?.subscribe { onTitleChanged(it) })
        subscriptions.addIfNotNull(presenter?.state?.message?.subscribe { onMessageChanged(it) })
        subscriptions.addIfNotNull(presenter?.state?.performButtonTitle?.subscribe { onActionButtonChanged(it) })
        subscriptions.addIfNotNull(presenter?.state?.laterButtonTitle?.subscribe { onSecondaryActionChanged(it) })
        subscriptions.addIfNotNull(presenter?.state?.laterButtonVisible?.subscribe { onLaterButtonVisibleChanged(it) })

        statusView.actionButton.setOnClickListener { openStoreListing(it) }
        statusView.secondaryActionButton.setOnClickListener { onSecondaryActionClicked(it) }

        // Draws the current state directly, so the view is filled without relying on the
        // subscriptions emitting.
        updateTitle()
        updateMessage()
        updateActionButton()
        updateSecondaryActionButton()
        updateImage()
        updateLaterButtonVisibility()

        // Shown without animation once the content is in place.
        statusView.show(animated = false)
    }
}
