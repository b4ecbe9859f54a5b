/*
 * Defines a settings row whose visible values are subjects seeded from the constructor, so the
 * presenter can change them later; rowType and isEnabled stay fixed.
 */
package app.settings

import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType
import rx.subjects.BehaviorSubject

open class SettingsRow(icon: Int?, title: String?, subtitle: String?, detailTitle: String?, detailValue: Any?, rowType: GroupedViewModelRowType, isEnabled: Boolean) {
  var icon = BehaviorSubject.create<Int?>()
  var title = BehaviorSubject.create<String?>()
  var subtitle = BehaviorSubject.create<String?>()
  var detailTitle = BehaviorSubject.create<String?>()
  var detailValue = BehaviorSubject.create<Any?>()
  val rowType: GroupedViewModelRowType
  val isEnabled: Boolean

  /**
   * Replaces the empty declared subjects with seeded ones, so a subscriber gets the initial value
   * at once, even when it is null.
   */
  init {
    this.rowType = rowType
    this.isEnabled = isEnabled
    this.icon = BehaviorSubject.create<Int?>(icon)
    this.title = BehaviorSubject.create<String?>(title)
    this.subtitle = BehaviorSubject.create<String?>(subtitle)
    this.detailTitle = BehaviorSubject.create<String?>(detailTitle)
    this.detailValue = BehaviorSubject.create<Any?>(detailValue)
  }
}
