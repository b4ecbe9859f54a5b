package app.state

import rx.subjects.BehaviorSubject

/**
 * Each field is a BehaviorSubject, so a new subscriber immediately receives the latest value.
 */
class NotificationSettingsSubjects(
) {

    val instruction: BehaviorSubject<String> = BehaviorSubject.create()

    val icon: BehaviorSubject<Int> = BehaviorSubject.create()

    val statusTitle: BehaviorSubject<String> = BehaviorSubject.create()

    val statusMessage: BehaviorSubject<String> = BehaviorSubject.create()

    val actionButtonTitle: BehaviorSubject<String> = BehaviorSubject.create()

    val title: BehaviorSubject<String> = BehaviorSubject.create()

}
