/*
 * Shows a push-notification permission screen whose image, title, message, button texts and
 * secondary-button visibility all come from presenter subjects subscribed in onViewCreated. Button
 * taps go to the presenter, which may call showPermissionRequest; the system's permission result
 * then comes back through onPermissionResult as a granted or denied call on the presenter.
 * Subscriptions go into the inherited subscriptions container, and every presenter access is
 * null-safe, so with no presenter the view keeps its inflated defaults.
 */
package app.notification

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.result.contract.ActivityResultContracts
import at.dorrotra.securityapp.R
import app.mvp.BaseFragment
import app.pushpermission.PushPermissionPresenter
import app.pushpermission.PushPermissionView
import app.resources2.addIfNotNull
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class PushPermissionFragment : BaseFragment<PushPermissionPresenter, PushPermissionView>(),
                               PushPermissionView {

    val statusView: StatusView by bindFragmentView(R.id.statusSv)

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created; each later request reuses this one launcher.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onPermissionResult(isGranted)
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older versions
     * nothing is launched, so onPermissionResult is never called and the presenter gets neither
     * result.
     */
    override fun showPermissionRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_request_push_notification_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // addIfNotNull skips the subscription when presenter or subjects is null, so a missing
        // presenter leaves nothing to add.
        subscriptions.addIfNotNull(
            presenter?.subjects?.iconSubject?.subscribe { onImageResChanged(it) }
        )
        subscriptions.addIfNotNull(
            presenter?.subjects?.titleSubject?.subscribe { onTitleChanged(it) }
        )
        subscriptions.addIfNotNull(
            presenter?.subjects?.messageSubject?.subscribe { onMessageChanged(it) }
        )
        subscriptions.addIfNotNull(
            presenter?.subjects?.buttonSubject?.subscribe { onActionTextChanged(it) }
        )
        subscriptions.addIfNotNull(
            presenter?.subjects?.secondaryButtonSubject?.subscribe { onSecondaryTextChanged(it) }
        )
        subscriptions.addIfNotNull(
            presenter?.subjects?.showSecondaryButtonSubject?.subscribe { onShowSecondaryButtonChanged(it) }
        )

        statusView.actionButton.setOnClickListener { onActionClicked(it) }
        statusView.secondaryActionButton.setOnClickListener {onSecondaryActionClicked(it)}
        // Sets the layout from the current secondary-button value before show. A null value, as
        // when nothing has been emitted yet, counts as hidden because only true shows the button.
        statusView.updateLayout(presenter?.subjects?.showSecondaryButtonSubject?.value == true)

        statusView.show(animated = false)

        // Sends the focus event 200 ms after showing, on the main thread, so accessibility
        // services announce the status view once it is on screen.
        Handler(Looper.getMainLooper()).postDelayed({
            requestAccessibilityFocus()
        }, 200L)
    }

    override fun handleBackPress(): Boolean {
        return true
    }

    private fun onImageResChanged(iconRes: Int) {
        presenter?.subjects?.iconSubject?.value?.let {
            statusView.imageView.setImageResource(it)
        }
    }

    private fun onTitleChanged(title: String) {
        statusView.titleTextView.text = title
    }

    private fun onMessageChanged(message: String) {
        statusView.messageTextView.text = message
    }

    private fun onActionTextChanged(actionText: String) {
        statusView.actionButton.text = actionText
    }

    private fun onSecondaryTextChanged(actionText: String?) {
        statusView.secondaryActionButton.text = actionText
    }

    private fun onShowSecondaryButtonChanged(showSecondaryButton: Boolean) {
        statusView.updateLayout(presenter?.subjects?.showSecondaryButtonSubject?.value == true)
    }

    private fun onActionClicked(v: View) {
        presenter?.requestPermissionIfNeeded()
    }

    private fun onSecondaryActionClicked(v: View) {
        presenter?.showDisabled()
    }

    private fun requestAccessibilityFocus() {
        statusView.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            presenter?.onPermissionGranted()
        } else {
            presenter?.onPermissionDenied()
        }
    }
}
