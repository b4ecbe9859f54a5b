/*
 * Screen texts and the user item array as replaying subjects; the array starts empty.
 */
package changeuser

import rx.subjects.BehaviorSubject

class ChangeUserViewModel {
    val title = BehaviorSubject.create<String>()
    val listHeader = BehaviorSubject.create<String>()
    val footer = BehaviorSubject.create<String>()

    val availableUsers = BehaviorSubject.create<Array<UserItemViewModel>>(arrayOf())
}
