/*
 * Turns events from the SDK's synchronous event framework into calls on the native SDK service and
 * on an optional delegate. executeEvent sorts each event by type: transaction banners, signing
 * requests and results, login user lists, PIN change results, error events, start and restart
 * results, and transaction end. Delegate callbacks and most service calls are launched on a
 * main-dispatcher coroutine scope. The error branches and the start-flag resets run directly on
 * the thread that delivers the event. Where both appear, setShouldStartSDK(false) comes before
 * initializeIfReady.
 */
package at.dorrotra.securityapp.core.sdk

import android.content.Context
import app.logging.AppLogger
import app.resources2.stripAbnaSuffix
import com.selrira.wrapper.SynchronousEventHandler
import com.selrira.wrapper.events.BannerType
import com.selrira.wrapper.events.ChangePinResultEvent
import com.selrira.wrapper.events.DisplayConfirmationRequestEvent
import com.selrira.wrapper.events.DisplayConfirmationResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.FatalErrorEvent
import com.selrira.wrapper.events.InvalidStateEvent
import com.selrira.wrapper.events.RestartResultEvent
import com.selrira.wrapper.events.RuntimeErrorEvent
import com.selrira.wrapper.events.SdkState
import com.selrira.wrapper.events.StartActivationUserIdAndCodeOnlyEvent
import com.selrira.wrapper.events.StartLoginEvent
import com.selrira.wrapper.events.StartResultEvent
import com.selrira.wrapper.events.StatusType
import com.selrira.wrapper.events.TransactionEndEvent
import com.selrira.wrapper.events.TriggerBannerEvent
import com.selrira.wrapper.events.WarningEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each kind of event goes only to delegates that implement the matching listener interface
 * (signing, login, PIN change or activation), so a delegate that implements none of them gets no
 * callbacks.
 */
class McHandler(
    context: Context,
    private val sdkService: NativeSelriraSDKService,
    private val delegate: SelriraSDKServiceDelegate?
) : SynchronousEventHandler(context) {

    /**
     * The Main dispatcher makes every launched block, and so every delegate callback, run on the
     * main thread. Blocks are therefore queued rather than run inline on the event thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * A null event is logged and then ignored. Event types without a branch fall through to the
     * empty else branch.
     */
    override fun executeEvent(event: EventFrameworkEvent?) {
        AppLogger.logger.info("Selrira: New SDK received event $event")
        event?.let {
            when (it) {

                is TriggerBannerEvent -> {
                    // Only TRANSACTION banners start a transaction; every other banner type is
                    // dropped.
                    if (it.bannerType == BannerType.TRANSACTION) {
                        scope.launch {
                            sdkService.startTransaction()
                        }
                    }
                }

                is DisplayConfirmationRequestEvent -> {
                    // If the delegate is null or not a SelriraSigningDelegate, the data is dropped
                    // silently. The same holds for every other delegate cast here.
                    scope.launch {
                        (delegate as? SelriraSigningDelegate)?.onSigningDataReceived(it.transactionInformation)
                    }
                }

                is DisplayConfirmationResultEvent -> {
                    // The result status is passed to the service unchanged, whether it reports
                    // success or failure.
                    scope.launch {
                        sdkService.notifySigningStatus(it.status)
                    }
                }

                is StartLoginEvent -> {
                    // The user list is mapped before the launch, so the array is built on the
                    // event thread. Each entry keeps the tenant id, the raw user id and the user
                    // id passed through stripAbnaSuffix. An empty list yields an empty array, and
                    // the delegate is still called with it.
                    val userIds = it.userIdentifierList.map { user ->
                        UserIdInfo(user.tenantId, user.userId, user.userId.stripAbnaSuffix())
                    }.toTypedArray()
                    scope.launch {
                        (delegate as? SelriraLoginDelegate)?.onUserListUpdated(userIds)
                    }
                }

                is ChangePinResultEvent -> {
                    // Any status other than OK counts as a failure, and that status is passed on
                    // to onPinChangeFailed.
                    if (it.status == StatusType.OK)
                        scope.launch {
                            (delegate as? SelriraPinChangeDelegate)?.onPinChangeSucceeded()
                        }
                    else
                        scope.launch {
                            (delegate as? SelriraPinChangeDelegate)?.onPinChangeFailed(it.status)
                        }
                }

                // Warnings are ignored
                is WarningEvent -> {
                }

                is FatalErrorEvent -> {
                    // The start flag is cleared before initializeIfReady runs, and both calls
                    // happen synchronously here. The two branches below repeat the same steps for
                    // their own error types.
                    sdkService.setShouldStartSDK(false)
                    sdkService.initializeIfReady()
                }

                is RuntimeErrorEvent -> {
                    sdkService.setShouldStartSDK(false)
                    sdkService.initializeIfReady()
                }

                is InvalidStateEvent -> {
                    sdkService.setShouldStartSDK(false)
                    sdkService.initializeIfReady()
                }

                is StartActivationUserIdAndCodeOnlyEvent -> {
                    // The start flag is cleared, but unlike the error branches, initializeIfReady
                    // is not called.
                    sdkService.setShouldStartSDK(false)
                    AppLogger.logger.info("Selrira: onActivationBegin")
                    scope.launch {
                        (delegate as? SelriraActivationDelegate)?.onActivationRequired()
                    }
                }

                is StartResultEvent -> {
                    // The flag is cleared for every start result, whatever its state. States other
                    // than ACTIVATION_REQUIRED and LOGIN_REQUIRED are not forwarded to the
                    // delegate.
                    sdkService.setShouldStartSDK(false)
                    if (it.sdkState == SdkState.ACTIVATION_REQUIRED) {
                        AppLogger.logger.info("Selrira: onActivationBegin")
                        scope.launch {
                            (delegate as? SelriraActivationDelegate)?.onActivationRequired()
                        }
                    } else if (it.sdkState == SdkState.LOGIN_REQUIRED) {
                        AppLogger.logger.info("Selrira: onLoginBegin")
                        val userIds = it.userList.map { user ->
                            UserIdInfo(user.tenantId, user.userId, user.userId.stripAbnaSuffix())
                        }.toTypedArray()
                        scope.launch {
                            (delegate as? SelriraLoginDelegate)?.onUserListUpdated(userIds)
                        }
                    }
                }

                is RestartResultEvent -> {
                    // This branch handles the two states the same way as StartResultEvent does,
                    // but it leaves the start flag untouched.
                    if (it.sdkState == SdkState.ACTIVATION_REQUIRED) {
                        AppLogger.logger.info("Selrira: onActivationBegin")
                        scope.launch {
                            (delegate as? SelriraActivationDelegate)?.onActivationRequired()
                        }
                    } else if (it.sdkState == SdkState.LOGIN_REQUIRED) {
                        AppLogger.logger.info("Selrira: onLoginBegin")
                        val userIds = it.userList.map { user ->
                            UserIdInfo(user.tenantId, user.userId, user.userId.stripAbnaSuffix())
                        }.toTypedArray()
                        scope.launch {
                            (delegate as? SelriraLoginDelegate)?.onUserListUpdated(userIds)
                        }
                    }
                }

                is TransactionEndEvent -> {
                    // All three calls share one coroutine, so they run in order on the main
                    // thread. The signing status is reported first, then the flag is cleared and
                    // initialization is tried again.
                    scope.launch {
                        sdkService.notifySigningStatus(it.status)
                        sdkService.setShouldStartSDK(false)
                        sdkService.initializeIfReady()
                    }
                }

                else -> {

                }
            }
        }
    }
}
