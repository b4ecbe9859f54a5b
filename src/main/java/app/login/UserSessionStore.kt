package app.login

import at.dorrotra.securityapp.core.sdk.UserIdInfo
import rx.subjects.BehaviorSubject

/**
 * Holds login-screen state as BehaviorSubjects, so each new subscriber first receives the latest
 * emitted value, if there is one. It also keeps the selected user id in step with the user-id
 * subject.
 */
class UserSessionStore {
    val userIdSubject: BehaviorSubject<UserIdInfo> = BehaviorSubject.create()
    val userIdsSubject: BehaviorSubject<Array<UserIdInfo>> = BehaviorSubject.create()

    var selectedUserId : UserIdInfo? = null
    private set

    /**
     * When defaultUserId is null, the first array entry is emitted, so userIds must be non-empty
     * in that case or first() throws NoSuchElementException. selectedUserId is read back from the
     * subject after the emit so that both agree.
     */
    fun updateUserIds(userIds: Array<UserIdInfo>, defaultUserId: UserIdInfo?) {
        userIdsSubject.onNext(userIds)
        if (defaultUserId != null) {
            userIdSubject.onNext(defaultUserId)
        } else {
            userIdSubject.onNext(userIds.first())
        }
        selectedUserId = userIdSubject.value
    }

    val pinSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()
    val hintSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()
    val hintColorSubject: BehaviorSubject<Int> = BehaviorSubject.create<Int>()
    val actionTextSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()

    /**
     * Only this subject starts with a value, false, so subscribers get a disabled login at once.
     * The others emit nothing until their first onNext.
     */
    val loginEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>(false)

    val titleSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()

    val placeholderSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()
}
