/*
 * BehaviorSubjects replay their latest value to new subscribers; only laterButtonVisible starts
 * with one, false.
 */
package update

import rx.subjects.BehaviorSubject

class UpdateState {
    val illustration = BehaviorSubject.create<Int>()
    val title = BehaviorSubject.create<String>()
    val message = BehaviorSubject.create<String>()
    val performButtonTitle = BehaviorSubject.create<String>()
    val laterButtonTitle = BehaviorSubject.create<String>()
    val laterButtonVisible = BehaviorSubject.create(false)
}
