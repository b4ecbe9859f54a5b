/*
 * Shows the fingerprint activation step and relays the user's choice to its presenter. When the
 * view is created, it subscribes to the presenter's subjects and writes each value into the
 * StatusView: the illustration, the title, the message and both button texts. It then wires the
 * two buttons to the presenter, shows the StatusView without animation and, 200 ms later, sends it
 * an accessibility focus event. On resume it closes the activity once the presenter reports
 * finished. As the presenter's view, it opens system settings when asked.
 */
package britelin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.mvp.BaseFragment
import app.resources2.addIfNotNull
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class FingerprintActivationFragment : BaseFragment<FingerprintActivationPresenter, FingerprintActivationView>(), FingerprintActivationView {

    private val statusView: StatusView by bindFragmentView(R.id.statusSv)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_britelin_activation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter's getters return BehaviorSubjects, so each subscription is delivered the
        // value already seeded in the presenter's init straight away. If presenter is null, the
        // safe-call chain yields null and no subscription is made.
        subscriptions.addIfNotNull(presenter?.getIllustration()
                ?.subscribe(::updateIllustration))

        subscriptions.addIfNotNull(presenter?.getTitle()
                ?.subscribe(::showTitle))

        subscriptions.addIfNotNull(presenter?.getMessage()
                ?.subscribe(::showMessage))

        subscriptions.addIfNotNull(presenter?.getActionText()
                ?.subscribe(::showActionText))

        subscriptions.addIfNotNull(presenter?.getSecondaryActionText()
                ?.subscribe(::showSecondaryActionText))

        // The primary button leads to activation or to settings, depending on the presenter's
        // check, and the secondary button is the skip path.
        statusView.actionButton.setOnClickListener { view -> onActionClicked(view) }
        statusView.secondaryActionButton.setOnClickListener { view -> onSecondaryActionClicked(view) }
        statusView.updateLayout(true)
        statusView.show(animated = false)

        // The focus event is posted to the main thread 200 ms after show has been called, so it
        // goes out once the status view is on screen.
        Handler(Looper.getMainLooper()).postDelayed( {
            focusStatusView()
        }, 200)
    }

    // Ignores the emitted value and reads the current one from the presenter
    private fun updateIllustration(data: Int?) {

        // If the subject has not emitted yet, value is null and the image is left unchanged.
        presenter?.getIllustration()?.value?.let {
            statusView.imageView.setImageResource(it)
        }
    }

    private fun showTitle(title: String?) {
        statusView.titleTextView.text = title
    }

    private fun showMessage(message: String?) {
        statusView.messageTextView.text = message
    }

    private fun showActionText(actionText: String?) {
        statusView.actionButton.text = actionText
    }

    private fun showSecondaryActionText(secondaryActionText: String?) {
        statusView.secondaryActionButton.text = secondaryActionText
    }

    private fun onActionClicked(view: View) {
        presenter?.onPrimaryActionClick()
    }

    private fun onSecondaryActionClicked(view: View) {
        presenter?.onSkipClicked()
    }

    override fun onResume() {
        super.onResume()

        // The finished flag changes only through the presenter's setFinished. While it is true,
        // coming back to this fragment closes the whole activity instead of showing the step
        // again.
        if (presenter?.getFinished() == true) {
            activity?.finish()
        }
    }

    override fun openFingerprintSettings() {

        try {
            // On API 28 (P) and later, the intent opens fingerprint enrollment directly. Older
            // releases get the general security settings screen instead.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Intent(Settings.ACTION_FINGERPRINT_ENROLL)
            } else {
                Intent(Settings.ACTION_SECURITY_SETTINGS)
            }
            // Any exception from startActivity, such as no activity handling the intent, is caught
            // and dropped, so the screen stays as it is.
            startActivity(intent)
        } catch (ignored: Exception) {}
    }

    /**
     * Answers true for every back press, whatever state the screen is in.
     */
    override fun handleBackPress(): Boolean {
        return true
    }

    private fun focusStatusView() {
        statusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
