/*
 * One user row's state as replaying subjects; selected starts false, the others hold no value
 * until first set.
 */
package changeuser

import at.dorrotra.securityapp.core.sdk.UserIdInfo
import rx.subjects.BehaviorSubject

class UserItemViewModel {
    val icon = BehaviorSubject.create<Int>()
    val userInfo = BehaviorSubject.create<UserIdInfo>()

    val label = BehaviorSubject.create<String>()
    val selected = BehaviorSubject.create<Boolean>(false)
    val accessibilityLabel = BehaviorSubject.create<String>()
    val hint = BehaviorSubject.create<String>()
}
