/*
 * Device name screen texts and typed input, each replaying its latest value.
 */
package devicename

import rx.subjects.BehaviorSubject

class DeviceNameInputModel {
    val title = BehaviorSubject.create<String>()
    val placeholder = BehaviorSubject.create<String>()
    val footer = BehaviorSubject.create<String>()

    val input = BehaviorSubject.create<String>()
}
