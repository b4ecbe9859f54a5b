/*
 * Holds one section's title and its rows, which start as an empty array.
 */
package app.settings

import rx.subjects.BehaviorSubject

class SettingsSection {
  val title = BehaviorSubject.create<String>()
  var rows: BehaviorSubject<Array<SettingsRow>> = BehaviorSubject.create<Array<SettingsRow>>(arrayOf<SettingsRow>())
}
