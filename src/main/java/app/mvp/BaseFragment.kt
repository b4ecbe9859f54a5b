/*
 * Base fragment that ties the fragment to a presenter kept elsewhere and found by a UUID string.
 * On recreation the UUID comes from the saved state, on first creation from the arguments.
 * onCreate resolves it to a presenter, and onSaveInstanceState stores it again so the same
 * presenter is found later. The presenter holds this fragment as its view only between onResume
 * and onPause. Back presses notify the presenter through onDismiss and then fall through to the
 * activity.
 */
package app.mvp

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import rx.subscriptions.CompositeSubscription

/**
 * Abstract Fragment implementation intended to take most of the work from implementing
 * related Fragments for the different presenters according to MVP pattern.
 */
abstract class BaseFragment<P : MvpPresenter<V>, V> : Fragment(), BackPressHandler {
    /**
     * Null when neither the saved state nor the arguments carry the key; then no presenter is
     * looked up.
     */
    private var presenterUuid: String? = null

    // P has to extend MvpPresenter super class
    var presenter: P? = null
        private set
    protected val subscriptions = CompositeSubscription()

    /**
     * Throws if the fragment is detached or its host is not a BaseActivity.
     */
    val baseActivity: BaseActivity
        get() = activity as BaseActivity

    @Suppress("UNCHECKED_CAST")
    open fun createPresenter(): P? {
        val uuid = presenterUuid
        return if (uuid != null) {
            // Null when appFlowPresenter is absent or has nothing for this UUID; presenter then
            // stays null and each presenter call in this class is skipped.
            AppComponents.mainComponent.appFlowPresenter?.getPresenterFor(uuid) as? P
        } else {
            null
        }
    }

    override fun handleBackPress(): Boolean {
        // Returning false afterwards lets BaseActivity run its default back handling.
        presenter?.onDismiss()
        // default implementation, handler should override this method
        return false
    }

    /**
     * Opens phone app with specified phone number and display action button to directly call the number.
     *
     * @param phoneNumber the number to dial in phone app.
     */
    fun dialPhoneNumber(phoneNumber: String) {
        if (context != null) {
            // ACTION_DIAL only fills in the number in the dialer; the user still starts the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")

            try {
                context?.also {
                    it.startActivity(intent)
                }
            } catch (e: Throwable) {
                // Failures to start the dialer are ignored.
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("SENSELESS_COMPARISON")
        if (savedInstanceState != null) {
            presenterUuid = savedInstanceState.getString(BaseActivity.getUuidKey())
        } else {
            presenterUuid = arguments?.getString(BaseActivity.getUuidKey())
        }
        presenter = createPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear unsubscribes everything added so far, and the composite stays usable.
        subscriptions.clear()
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResume() {
        super.onResume()
        // The cast is unchecked, so subclasses are expected to implement V themselves.
        presenter?.attachView(this as V)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenterUuid?.also { outState.putString(BaseActivity.getUuidKey(), it) }
    }

    fun showCallDialog(title: String, message: String, cancelButtonTitle: String, callActionButtonTitle: String, phoneNumber: String) {
        activity?.also { activity: FragmentActivity ->
            if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                MessageBottomSheetDialog.show(activity, title, message, getStringFromResource(R.string.android_phone_calls_missing_permissions_ok_action_button), {})
            } else {
                val dialog = MessageBottomSheetDialog(activity, R.layout.bottom_sheet_base_container)
                dialog.apply {
                    setTitle(title)
                    setMessage(message)
                    setContentView(R.layout.bottom_sheet_content_2_buttons)
                    // bottomSheetBtn2 gets a no-op cancel action; bottomSheetBtn1 opens the dialer
                    // with phoneNumber.
                    setButton(R.id.bottomSheetBtn2, cancelButtonTitle, {})
                    setButton(R.id.bottomSheetBtn1, callActionButtonTitle, { dialPhoneNumber(phoneNumber) })
                }
                dialog.show()
            }
        }
    }
}
