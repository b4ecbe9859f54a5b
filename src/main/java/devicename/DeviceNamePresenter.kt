/*
 * Runs the device name screen as a state machine over DeviceNameState. The first attach while Idle
 * loads the name through selriraDelegate, whose DeviceNameDelegate callbacks move the state to
 * Editing or Failed; save moves Editing to Saving. Every input change recomputes canSave.
 */
package devicename

import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.addIfNotNull
import app.resources2.getStringFromResource
import app.resources2.trimToNull
import app.routing.DeviceNameDelegate
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import com.selrira.wrapper.events.StatusType
import rx.subjects.BehaviorSubject

class DeviceNamePresenter : SubscribingPresenter<DeviceNameView>(), FlowStepPresenter, DeviceNameDelegate {
    override val useCase = SelriraUseCase.changeDeviceName
    val inputModel = DeviceNameInputModel()

    // Every state change refreshes the attached view
    var state: DeviceNameState = DeviceNameState.Idle()
        set(newValue) {
            field = newValue
            view?.refresh()
        }
    val canSave = BehaviorSubject.create<Boolean>(false)

    init {
        inputModel.title.onNext(getStringFromResource(R.string.device_name_change_title))
        inputModel.placeholder.onNext(getStringFromResource(R.string.device_name_change_input_placeholder))
        inputModel.footer.onNext(getStringFromResource(R.string.device_name_change_input_footer))

        // The input subject has no initial value, so canSave stays false until a loaded name or
        // typed text arrives.
        subscriptions.addIfNotNull(inputModel.input.subscribe { onInputChanged(this, it) })
    }

    /**
     * Enables saving only for 3 to 32 characters inclusive after trimToNull, e.g. 2 gives false
     * and 32 gives true; a null result disables it.
     */
    private fun onInputChanged(presenter: DeviceNamePresenter, it: String?) {
        var inputText = presenter.inputModel.input.value
        inputText = trimToNull(inputText)
        if (inputText != null) {
            presenter.canSave.onNext(inputText.count() in 3..32)
        } else {
            presenter.canSave.onNext(false)
        }
    }

    override fun attachView(view: DeviceNameView) {
        super.attachView(view)
        // Only an Idle presenter starts loading, so attaching again later, even after Failed, does
        // not reload.
        if (state is DeviceNameState.Idle) {
            state = DeviceNameState.Loading()
            AppComponents.mainComponent.selriraDelegate?.loadDeviceName(this)
        }
    }

    fun save() {
        if (state is DeviceNameState.Editing && canSave.value) {
            val name = inputModel.input.value
            if (name != null) {
                // Switching to Saving first makes any repeated save call a no-op until a callback
                // changes the state.
                state = DeviceNameState.Saving()
                AppComponents.mainComponent.selriraDelegate?.setDeviceName(name, this)
            }
        }
    }

    // DeviceNameDelegate
    override fun onDeviceNameLoaded(name: String) {
        // The input is set before the state so canSave is already recomputed when the state change
        // refreshes the view.
        inputModel.input.onNext(name)
        state = DeviceNameState.Editing()
    }
    override fun onDeviceNameSaveFailed(status: StatusType) {
        state = DeviceNameState.Failed()
    }
    override fun onDeviceNameLoadFailed() {
        state = DeviceNameState.Failed()
    }
    override fun onDeviceNameSaved() {
        // The state is left at Saving here, so a later onDismiss skips closeDeviceName.
        AppComponents.mainComponent.appFlowPresenter?.closeDeviceNameAfterSave()
    }

    override fun onDismiss() {
        super.onDismiss()

        // Leaving while Loading or Saving does not close the device name screen.
        when (state) {
            is DeviceNameState.Idle, is DeviceNameState.Editing, is DeviceNameState.Failed -> {
                AppComponents.mainComponent.appFlowPresenter?.closeDeviceName()
            }
            else -> {}
        }
    }
}
