/*
 * Lets the user rename the device while a DeviceNamePresenter owns the state, the input stream and
 * the canSave stream. Each edit in the text field is pushed into the presenter's input, and
 * canSave emissions enable or disable the Save menu item. Tapping Save sets a local flag, disables
 * the item and calls save(). refresh(), the DeviceNameView callback, maps each DeviceNameState to
 * the UI: modal progress while Loading or Saving, the editable form while Editing, and a
 * full-screen StatusView with a dismiss button when Failed.
 */
package at.dorrotra.securityapp.ui.settings.devicename_change

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.dismissModalProgress
import at.dorrotra.securityapp.ui.components.showModalProgress
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import devicename.DeviceNamePresenter
import devicename.DeviceNameState
import devicename.DeviceNameView
import app.resources2.addIfNotNull
import app.resources2.getStringFromResource
import app.resources2.hideKeyboard
import app.resources2.showKeyboard
import app.mvp.BaseFragment

class ChangeDeviceNameFragment : BaseFragment<DeviceNamePresenter, DeviceNameView>(), DeviceNameView {

    private val contentView: LinearLayout by bindFragmentView(R.id.contentSv)
    private val deviceNameEditText: EditText by bindFragmentView(R.id.deviceNameEt)
    private val statusView: StatusView by bindFragmentView(R.id.statusSv)

    /**
     * Once true it stays true within this class, and onPrepareOptionsMenu checks it before
     * saveEnabled, so Save stays disabled regardless of canSave.
     */
    private var submitting: Boolean = false

    /**
     * Reapplies the presenter's input text and accessibility label before handling the state, so
     * the field matches the model in every state.
     */
    override fun refresh() {
        updateInputState()
        val state = presenter?.state

        when (state) {
            is DeviceNameState.Loading -> {
                activity?.let {
                    showModalProgress(
                        it,
                        getStringFromResource(R.string.accessibility_change_device_name_init_progress)
                    )
                }

                // Loading and Saving both cover the screen with a modal progress labelled by an
                // accessibility string, and close the keyboard.
                hideKeyboard(deviceNameEditText)
            }
            is DeviceNameState.Saving -> {
                activity?.let {
                    showModalProgress(
                        it,
                        getStringFromResource(R.string.accessibility_change_device_name_progress)
                    )
                }

                hideKeyboard(deviceNameEditText)
            }
            is DeviceNameState.Editing -> {
                // Editing only removes any progress overlay; the keyboard is opened after this
                // when block.
                activity?.let {
                    dismissModalProgress(it)
                }
            }
            is DeviceNameState.Failed -> {
                activity?.let {
                    dismissModalProgress(it)
                }

                hideKeyboard(deviceNameEditText)
                statusView.imageView.setImageResource(R.drawable.illustration_technical_error)
                statusView.updateLayout(false)
                // The button title, title and message are read from the Failed state itself; the
                // !! relies on the presenter that produced this state still being set.
                statusView.actionButton.text = presenter!!.state.getActionButtonTitle()
                // Tapping the action button goes through dismiss() to the presenter's onDismiss().
                statusView.actionButton.setOnClickListener { dismiss() }
                statusView.titleTextView.text = presenter!!.state.getTitle()
                statusView.messageTextView.text = presenter!!.state.getMessage()
                statusView.show(0)

                // Hide the form and move accessibility focus to the error view
                Handler(Looper.getMainLooper()).postDelayed({
                    contentView.visibility = View.INVISIBLE
                    statusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }, 500)
            }
            else -> {}
        }

        // The state is read again here, and the keyboard is opened only while Editing, after the
        // overlay was dismissed above.
        if (presenter?.state is DeviceNameState.Editing) {
            showKeyboard(deviceNameEditText)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Opts into options-menu callbacks so the Save item from menu_change_device_name is
        // inflated.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_change_device_name, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_change_device_name, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> submitChange()
        }
        // Every item is reported as handled, whether or not it is save.
        return true
    }

    /**
     * Runs after each invalidateOptionsMenu call, so the flag and canSave take effect on the next
     * menu preparation.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (submitting) {
            menu.findItem(R.id.save)?.isEnabled = false
        } else {
            menu.findItem(R.id.save)?.isEnabled = saveEnabled
        }
    }

    private fun dismiss() {
        presenter?.onDismiss()
    }

    /**
     * Holds the last non-null value from canSave. It starts false, so Save is disabled until the
     * presenter emits true.
     */
    private var saveEnabled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setTitle(presenter?.inputModel?.title?.value)

        // The subscription is added only when presenter and canSave exist; without it saveEnabled
        // stays false.
        subscriptions
            .addIfNotNull(
                presenter?.canSave?.subscribe {
                    // A null emission keeps the previous saveEnabled value, but the menu is still
                    // invalidated.
                    if (it != null) {
                        saveEnabled = it
                    }
                    ActivityCompat.invalidateOptionsMenu(activity)
                })

        // Fills the field before the watcher below is attached, so this first setText is not sent
        // back into the input stream.
        updateInputState()

        deviceNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each change, typed or set programmatically, is forwarded to the presenter as a
                // String.
                presenter?.inputModel?.input?.onNext(s.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun updateInputState() {
        val input = presenter?.inputModel?.input?.value
        if (input != null) {
            // Once the watcher is attached, later calls from refresh() trigger afterTextChanged
            // and send this same text back to the presenter's input.
            deviceNameEditText.setText(input)
        }
        // The placeholder is exposed through contentDescription using a prefix format string,
        // refreshed on each call together with the text.
        deviceNameEditText.contentDescription = getString(
            R.string.input_placeholder_accessibility_prefix,
            presenter?.inputModel?.placeholder?.value
        )
    }

    private fun submitChange() {
        // Setting the flag before invalidating means the next onPrepareOptionsMenu disables Save
        // while save() is in progress, blocking a second tap.
        submitting = true
        ActivityCompat.invalidateOptionsMenu(activity)
        presenter?.save()
    }
}
