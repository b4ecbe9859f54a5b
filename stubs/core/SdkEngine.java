// Stand-in for the vendor SDK's core and the bank's server behind it (neither is available here):
// one small in-memory engine. The stand-in NativeInterface hands it the app's events; it answers on
// the event's Future or through the listener registered with AbstractNativeInterface.a. The public
// static methods are the bank's back office, for tests and start drivers.
package core;

import android.os.Build;

import app.biometric.EventHandler;

import com.selrira.wrapper.events.ActivateEvent;
import com.selrira.wrapper.events.ActivationResultEvent;
import com.selrira.wrapper.events.AddUserEvent;
import com.selrira.wrapper.events.AddUserResultEvent;
import com.selrira.wrapper.events.BannerType;
import com.selrira.wrapper.events.ChangePinResultEvent;
import com.selrira.wrapper.events.ConfirmationType;
import com.selrira.wrapper.events.DeleteUserEvent;
import com.selrira.wrapper.events.DeleteUserResultEvent;
import com.selrira.wrapper.events.DisplayConfirmationEvent;
import com.selrira.wrapper.events.DisplayConfirmationRequestEvent;
import com.selrira.wrapper.events.DisplayConfirmationResultEvent;
import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetDeviceInformationEvent;
import com.selrira.wrapper.events.GetDeviceInformationResultEvent;
import com.selrira.wrapper.events.LoginEvent;
import com.selrira.wrapper.events.LoginResultEvent;
import com.selrira.wrapper.events.ProvideSetNewPinEvent;
import com.selrira.wrapper.events.ReactivationEvent;
import com.selrira.wrapper.events.ReactivationResultEvent;
import com.selrira.wrapper.events.RestartEvent;
import com.selrira.wrapper.events.RestartResultEvent;
import com.selrira.wrapper.events.SdkState;
import com.selrira.wrapper.events.SetDeviceNameEvent;
import com.selrira.wrapper.events.SetDeviceNameResultEvent;
import com.selrira.wrapper.events.SetPushTokenEvent;
import com.selrira.wrapper.events.StartActivationUserIdAndCodeOnlyEvent;
import com.selrira.wrapper.events.StartChangePinEvent;
import com.selrira.wrapper.events.StartEvent;
import com.selrira.wrapper.events.StartLoginEvent;
import com.selrira.wrapper.events.StartResultEvent;
import com.selrira.wrapper.events.StartTransactionEvent;
import com.selrira.wrapper.events.StatusType;
import com.selrira.wrapper.events.TriggerBannerEvent;
import com.selrira.wrapper.events.UserIdentifier;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK side keeps the device: its users (each with PIN, retry counter and blocked flag), the
 * device name, the push token and the logged-in user. The server side keeps the activation codes it
 * issued and the transactions it created. Everything runs on one worker thread, in arrival order.
 *
 * Answers: login, activate, add user, reactivate, delete user, device information and set device
 * name come back on the event's Future as their result event. Start, restart, start-PIN-change and
 * push-token events are acknowledged on the Future with the event itself; the start and restart
 * results, the PIN change result, banners and the transaction events go to the listener. What
 * follows an answer (the user list after an activation, the banner after a login, the activation
 * request after the last user is deleted) reaches the listener after the app has taken the answer.
 */
public final class SdkEngine {

    /** Wrong PINs a user may enter; the last one blocks the user. */
    public static final int PIN_RETRIES = 3;

    /** Version the stand-in reports as the wrapper version. */
    public static final String VERSION = "stand-in";

    public enum TransactionState { PENDING, CONFIRMED, REJECTED, TIMED_OUT }

    private static final String TAG = "SdkEngine";
    private static final SdkEngine ENGINE = new SdkEngine();

    private volatile Thread workerThread;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        workerThread = new Thread(runnable, "selrira-sdk");
        workerThread.setDaemon(true);
        return workerThread;
    });
    private final SecureRandom random = new SecureRandom();

    // SDK side (the device)
    private volatile EventHandler listener;
    private final List<User> users = new ArrayList<>();
    private String deviceName;
    private String pushToken;
    private User sessionUser;
    private Transaction shown;
    private boolean pinChangeStarted;
    private boolean suspended;
    private final List<EventFrameworkEvent> held = new ArrayList<>();

    // Server side (the bank)
    private final List<ActivationCode> codes = new ArrayList<>();
    private final Map<String, Transaction> transactions = new LinkedHashMap<>();
    private int transactionCount;
    private StatusType loginStatus = StatusType.OK;

    private SdkEngine() {
    }

    // ---- Back office: public calls for tests and start drivers ----

    /**
     * Issues a new activation code of 20 digits for the user id, valid for the given time, and
     * returns it.
     */
    public static String issueActivationCode(String userId, long validForMillis) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            code.append((char) ('0' + ENGINE.random.nextInt(10)));
        }
        return issueActivationCode(userId, code.toString(), validForMillis);
    }

    /**
     * Issues the given activation code for the user id, valid for the given time, and returns it as
     * stored (spaces removed, upper case). A code has 20 characters: digits only, or "AP" followed by
     * letters and digits.
     */
    public static String issueActivationCode(String userId, String code, long validForMillis) {
        String normalized = normalizeCode(code);
        boolean digits = normalized.matches("[0-9]{20}");
        boolean apCode = normalized.matches("AP[A-Z0-9]{18}");
        if (!digits && !apCode) {
            throw new IllegalArgumentException("not an activation code: " + code);
        }
        long expiresAt = System.currentTimeMillis() + validForMillis;
        return call(() -> {
            ENGINE.codes.add(new ActivationCode(userId.trim(), normalized, expiresAt));
            return normalized;
        });
    }

    /**
     * Creates a transaction (SignableData JSON) for the user id, valid for the given time, and returns
     * its id. It is announced after the user's next login, or at once if that user is logged in and no
     * other transaction is on display.
     */
    public static String createTransaction(String userId, String signableDataJson, long validForMillis) {
        long expiresAt = System.currentTimeMillis() + validForMillis;
        return call(() -> ENGINE.addTransaction(userId.trim(), signableDataJson, expiresAt, validForMillis));
    }

    /**
     * State of a transaction on the server, or null for an unknown id.
     */
    public static TransactionState transactionState(String transactionId) {
        return call(() -> {
            Transaction transaction = ENGINE.transactions.get(transactionId);
            return transaction == null ? null : transaction.state;
        });
    }

    /**
     * The push token the app registered last ("GCM:" and the FCM token), or null.
     */
    public static String registeredPushToken() {
        return call(() -> ENGINE.pushToken);
    }

    /**
     * Sets the status a successful login answers with from now on: OK, UPDATE_AVAILABLE or
     * UPDATE_NECESSARY.
     */
    public static void answerLoginWith(StatusType status) {
        call(() -> {
            ENGINE.loginStatus = status;
            return null;
        });
    }

    /**
     * Forgets the device, the server data and the listener.
     */
    public static void reset() {
        call(() -> {
            ENGINE.listener = null;
            ENGINE.users.clear();
            ENGINE.deviceName = null;
            ENGINE.pushToken = null;
            ENGINE.endSession();
            ENGINE.suspended = false;
            ENGINE.held.clear();
            ENGINE.codes.clear();
            ENGINE.transactions.clear();
            ENGINE.loginStatus = StatusType.OK;
            return null;
        });
    }

    // ---- Native side: called by the stand-in NativeInterface / AbstractNativeInterface ----

    public static void setListener(EventHandler handler) {
        ENGINE.listener = handler;
    }

    public static void receive(EventFrameworkEvent event) {
        ENGINE.worker.execute(() -> {
            if (ENGINE.suspended) {
                ENGINE.held.add(event);
            } else {
                ENGINE.handle(event);
            }
        });
    }

    /**
     * Suspends the master controller: the session ends, and events wait until resume.
     */
    public static void suspend() {
        ENGINE.worker.execute(() -> {
            ENGINE.suspended = true;
            ENGINE.endSession();
        });
    }

    public static StatusType resume() {
        return call(() -> {
            ENGINE.suspended = false;
            List<EventFrameworkEvent> waiting = new ArrayList<>(ENGINE.held);
            ENGINE.held.clear();
            for (EventFrameworkEvent event : waiting) {
                ENGINE.handle(event);
            }
            return StatusType.OK;
        });
    }

    // ---- Event handling (worker thread) ----

    private void handle(EventFrameworkEvent event) {
        if (event instanceof StartEvent) {
            endSession();
            event.getFuture().complete(event);
            deliver(new StartResultEvent(sdkState(), identifiers()));
        } else if (event instanceof RestartEvent) {
            endSession();
            event.getFuture().complete(event);
            deliver(new RestartResultEvent(sdkState(), identifiers()));
        } else if (event instanceof LoginEvent) {
            login((LoginEvent) event);
        } else if (event instanceof ActivateEvent) {
            ActivateEvent activate = (ActivateEvent) event;
            StatusType status = addUser(activate.getUserIdentifier(), activate.getActivationCode(), activate.getPin());
            answer(event, new ActivationResultEvent(status), usersAfter(status));
        } else if (event instanceof AddUserEvent) {
            AddUserEvent add = (AddUserEvent) event;
            StatusType status = addUser(add.getUserIdentifier(), add.getActivationCode(), add.getPin());
            answer(event, new AddUserResultEvent(status), usersAfter(status));
        } else if (event instanceof ReactivationEvent) {
            ReactivationEvent reactivate = (ReactivationEvent) event;
            StatusType status = reactivate(reactivate.getUserIdentifier(), reactivate.getActivationCode(),
                    reactivate.getPin());
            answer(event, new ReactivationResultEvent(status), usersAfter(status));
        } else if (event instanceof DeleteUserEvent) {
            deleteUser((DeleteUserEvent) event);
        } else if (event instanceof StartChangePinEvent) {
            pinChangeStarted = true;
            event.getFuture().complete(event);
        } else if (event instanceof ProvideSetNewPinEvent) {
            deliver(new ChangePinResultEvent(changePin((ProvideSetNewPinEvent) event)));
        } else if (event instanceof StartTransactionEvent) {
            showTransaction();
        } else if (event instanceof DisplayConfirmationEvent) {
            answerTransaction((DisplayConfirmationEvent) event);
        } else if (event instanceof GetDeviceInformationEvent) {
            UserIdentifier id = ((GetDeviceInformationEvent) event).getUserIdentifier();
            // Only a user of this device may read its name; otherwise the event is only acknowledged.
            event.getFuture().complete(findUser(id) != null
                    ? new GetDeviceInformationResultEvent(deviceName()) : event);
        } else if (event instanceof SetDeviceNameEvent) {
            String name = ((SetDeviceNameEvent) event).getName();
            StatusType status = StatusType.FAILED;
            if (name != null && !name.trim().isEmpty()) {
                deviceName = name.trim();
                status = StatusType.OK;
            }
            event.getFuture().complete(new SetDeviceNameResultEvent(status));
        } else if (event instanceof SetPushTokenEvent) {
            pushToken = ((SetPushTokenEvent) event).getToken();
            event.getFuture().complete(event);
        } else {
            event.getFuture().complete(event);
        }
    }

    private void login(LoginEvent event) {
        User user = findUser(event.getUserIdentifier());
        LoginResultEvent result;
        if (user == null) {
            result = new LoginResultEvent(StatusType.INVALID_USER_ID, 0, 0, null);
        } else if (user.blocked) {
            result = new LoginResultEvent(StatusType.PIN_BLOCKED, 0, 0, null);
        } else if (!user.pin.equals(event.getPin())) {
            user.retries--;
            if (user.retries > 0) {
                result = new LoginResultEvent(StatusType.INVALID_PIN, user.retries, 0, null);
            } else {
                user.blocked = true;
                result = new LoginResultEvent(StatusType.FAILED, 0, 0, null);
            }
        } else {
            user.retries = PIN_RETRIES;
            endSession();
            sessionUser = user;
            result = new LoginResultEvent(loginStatus, user.retries, 0, null);
        }
        boolean banner = result.getStatus() == StatusType.OK && nextTransaction(user) != null;
        answer(event, result, banner ? new TriggerBannerEvent(BannerType.TRANSACTION) : null);
    }

    private StatusType addUser(UserIdentifier id, String code, String pin) {
        if (findUser(id) != null) {
            return StatusType.USER_ID_ALREADY_EXISTS;
        }
        StatusType status = redeemCode(id.getUserId(), code);
        if (status == StatusType.OK) {
            users.add(new User(id.getTenantId(), id.getUserId(), pin));
        }
        return status;
    }

    private StatusType reactivate(UserIdentifier id, String code, String pin) {
        User user = findUser(id);
        if (user == null) {
            return StatusType.INVALID_USER_ID;
        }
        StatusType status = redeemCode(id.getUserId(), code);
        if (status == StatusType.OK) {
            user.pin = pin;
            user.retries = PIN_RETRIES;
            user.blocked = false;
        }
        return status;
    }

    /**
     * After a successful activation the app learns the new user list.
     */
    private EventFrameworkEvent usersAfter(StatusType status) {
        return status == StatusType.OK ? new StartLoginEvent(identifiers()) : null;
    }

    private void deleteUser(DeleteUserEvent event) {
        User user = findUser(event.getUserIdentifier());
        if (user == null) {
            event.getFuture().complete(new DeleteUserResultEvent(StatusType.INVALID_USER_ID, identifiers()));
            return;
        }
        users.remove(user);
        if (user == sessionUser) {
            endSession();
        }
        answer(event, new DeleteUserResultEvent(StatusType.OK, identifiers()),
                users.isEmpty() ? new StartActivationUserIdAndCodeOnlyEvent() : null);
    }

    private StatusType changePin(ProvideSetNewPinEvent event) {
        User user = sessionUser;
        if (user == null || !pinChangeStarted) {
            return StatusType.FAILED;
        }
        pinChangeStarted = false;
        if (!user.pin.equals(event.getCurrentPin())) {
            user.retries--;
            if (user.retries > 0) {
                return StatusType.INVALID_PIN;
            }
            user.blocked = true;
            endSession();
            return StatusType.PIN_BLOCKED;
        }
        user.pin = event.getNewPin();
        user.retries = PIN_RETRIES;
        return StatusType.OK;
    }

    private void showTransaction() {
        if (sessionUser == null) {
            return;
        }
        if (shown == null) {
            shown = nextTransaction(sessionUser);
        }
        if (shown != null) {
            deliver(new DisplayConfirmationRequestEvent(shown.json));
        }
    }

    private void answerTransaction(DisplayConfirmationEvent event) {
        Transaction transaction = shown;
        if (transaction == null) {
            return;
        }
        shown = null;
        StatusType status;
        if (transaction.state != TransactionState.PENDING || System.currentTimeMillis() > transaction.expiresAt) {
            transaction.state = TransactionState.TIMED_OUT;
            status = StatusType.USER_CONFIRMATION_TIMEOUT;
        } else if (event.getConfirmationType() == ConfirmationType.OK) {
            transaction.state = TransactionState.CONFIRMED;
            status = StatusType.OK;
        } else if (event.getConfirmationType() == ConfirmationType.CANCEL) {
            transaction.state = TransactionState.REJECTED;
            status = StatusType.USER_CANCEL;
        } else {
            transaction.state = TransactionState.TIMED_OUT;
            status = StatusType.USER_CONFIRMATION_TIMEOUT;
        }
        deliver(new DisplayConfirmationResultEvent(status));
    }

    private String addTransaction(String userId, String json, long expiresAt, long validForMillis) {
        String id = "T" + (++transactionCount);
        Transaction transaction = new Transaction(userId, json, expiresAt);
        transactions.put(id, transaction);
        worker.schedule(() -> expire(transaction), Math.max(0, validForMillis), TimeUnit.MILLISECONDS);
        if (sessionUser != null && sessionUser.userId.equals(userId) && shown == null) {
            deliver(new TriggerBannerEvent(BannerType.TRANSACTION));
        }
        return id;
    }

    /**
     * The server's timeout: an unanswered transaction expires, and the app hears it if it shows it.
     */
    private void expire(Transaction transaction) {
        if (transaction.state != TransactionState.PENDING) {
            return;
        }
        transaction.state = TransactionState.TIMED_OUT;
        if (transaction == shown) {
            shown = null;
            deliver(new DisplayConfirmationResultEvent(StatusType.USER_CONFIRMATION_TIMEOUT));
        }
    }

    // ---- Helpers (worker thread) ----

    private StatusType redeemCode(String userId, String code) {
        String entered = normalizeCode(code);
        boolean knownUser = false;
        for (ActivationCode issued : codes) {
            if (!issued.userId.equals(userId.trim())) {
                continue;
            }
            knownUser = true;
            if (issued.used || !issued.code.equals(entered)) {
                continue;
            }
            if (System.currentTimeMillis() > issued.expiresAt) {
                return StatusType.ACTIVATION_CODE_EXPIRED;
            }
            issued.used = true;
            return StatusType.OK;
        }
        return knownUser ? StatusType.WRONG_CREDENTIALS : StatusType.INVALID_USER_ID;
    }

    private Transaction nextTransaction(User user) {
        for (Transaction transaction : transactions.values()) {
            if (transaction.state != TransactionState.PENDING || !transaction.userId.equals(user.userId)) {
                continue;
            }
            if (System.currentTimeMillis() > transaction.expiresAt) {
                transaction.state = TransactionState.TIMED_OUT;
                continue;
            }
            return transaction;
        }
        return null;
    }

    private void endSession() {
        sessionUser = null;
        shown = null;
        pinChangeStarted = false;
    }

    private User findUser(UserIdentifier id) {
        if (id == null) {
            return null;
        }
        for (User user : users) {
            if (user.tenantId.equals(id.getTenantId()) && user.userId.equals(id.getUserId())) {
                return user;
            }
        }
        return null;
    }

    private SdkState sdkState() {
        return users.isEmpty() ? SdkState.ACTIVATION_REQUIRED : SdkState.LOGIN_REQUIRED;
    }

    private List<UserIdentifier> identifiers() {
        List<UserIdentifier> list = new ArrayList<>();
        for (User user : users) {
            list.add(new UserIdentifier(user.tenantId, user.userId));
        }
        return list;
    }

    private String deviceName() {
        return deviceName != null ? deviceName : Build.MODEL;
    }

    /**
     * Answers a posted event; the next event, if any, goes to the listener after the app has taken
     * the answer.
     */
    private void answer(EventFrameworkEvent request, EventFrameworkEvent result, EventFrameworkEvent next) {
        request.getFuture().complete(result, next == null ? null : () -> worker.execute(() -> deliver(next)));
    }

    private void deliver(EventFrameworkEvent event) {
        EventHandler handler = listener;
        if (handler == null) {
            android.util.Log.w(TAG, "No listener for " + event);
            return;
        }
        try {
            handler.handleEvent(event);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Listener failed on " + event, e);
        }
    }

    private static String normalizeCode(String code) {
        return code == null ? "" : code.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    /**
     * Runs the task on the worker thread and waits for its result.
     */
    private static <T> T call(Callable<T> task) {
        try {
            if (Thread.currentThread() == ENGINE.workerThread) {
                return task.call();
            }
            return ENGINE.worker.submit(task).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class User {
        final String tenantId;
        final String userId;
        String pin;
        int retries = PIN_RETRIES;
        boolean blocked;

        User(String tenantId, String userId, String pin) {
            this.tenantId = tenantId;
            this.userId = userId;
            this.pin = pin;
        }
    }

    private static final class ActivationCode {
        final String userId;
        final String code;
        final long expiresAt;
        boolean used;

        ActivationCode(String userId, String code, long expiresAt) {
            this.userId = userId;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Transaction {
        final String userId;
        final String json;
        final long expiresAt;
        TransactionState state = TransactionState.PENDING;

        Transaction(String userId, String json, long expiresAt) {
            this.userId = userId;
            this.json = json;
            this.expiresAt = expiresAt;
        }
    }
}
