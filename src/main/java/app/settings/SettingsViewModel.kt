/*
 * Holds the screen's title, footer and sections, and flattens the sections and rows into one
 * indexed list.
 */
package app.settings

import rx.subjects.BehaviorSubject

class SettingsViewModel {
  val title = BehaviorSubject.create<String>()
  val footer = BehaviorSubject.create<String>()
  val sections = BehaviorSubject.create<Array<SettingsSection>>()

  // Flat index: each section header is followed by its rows.
  fun getItem(index: Int): Any? {
    // With section A (2 rows) and section B (1 row): 0 gives A, 1 and 2 give A's rows, 3 gives B,
    // 4 gives B's row, and any larger index gives null.
    var item: Any? = null
    var index = index
    for (settingsSection in sections.value) {
      if (index == 0) item = settingsSection
      index--
      for (settingsRow in settingsSection.rows.value) {
        if (index == 0) item = settingsRow
        index--
      }
    }
    return item
  }

  val itemCount: Int
    get() {
      var count = 0
      for (settingsSection in sections.value) count += settingsSection.rows.value.size
      // Counts the rows plus one header per section, so the example above gives 3 + 2 = 5.
      return count + sections.value.size
    }
}
