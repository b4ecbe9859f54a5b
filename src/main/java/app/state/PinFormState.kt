package app.state

import rx.subjects.BehaviorSubject

/**
 * Each field is a BehaviorSubject, so a new subscriber immediately receives the latest value.
 */
class PinFormState(
) {

    val instruction: BehaviorSubject<String> = BehaviorSubject.create()

    val step: BehaviorSubject<Int> = BehaviorSubject.create()

    val errorStyle: BehaviorSubject<String> = BehaviorSubject.create()

    val placeholder: BehaviorSubject<String> = BehaviorSubject.create()

    val message: BehaviorSubject<String> = BehaviorSubject.create()

    val title: BehaviorSubject<String> = BehaviorSubject.create()

}
