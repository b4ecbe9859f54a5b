package app.pushpermission

import rx.subjects.BehaviorSubject

/**
 * BehaviorSubjects replay the latest value, so a newly subscribed view receives the current
 * screen. Only showSecondaryButtonSubject starts with a value (false).
 */
class PushPermissionSubjects {
    val iconSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val titleSubject: BehaviorSubject<String> = BehaviorSubject.create()
    val messageSubject: BehaviorSubject<String> = BehaviorSubject.create()
    val buttonSubject: BehaviorSubject<String> = BehaviorSubject.create()
    val secondaryButtonSubject: BehaviorSubject<String> = BehaviorSubject.create()
    val showSecondaryButtonSubject: BehaviorSubject<Boolean> = BehaviorSubject.create(false)
}
