package information

import app.settings.SettingsSection
import rx.subjects.BehaviorSubject

class InformationState {
    val title = BehaviorSubject.create<String>()
    val sections = BehaviorSubject.create<Array<SettingsSection>>()

    fun getItemAt(index: Int): Any? {
        var item: Any? = null

        var currentIndex = 0

        sections.value.forEach { section ->
            if (section.title.value != null) {
                if (index == currentIndex) {
                    item = section
                }

                currentIndex++
            }

            section.rows.value.forEach { row ->
                if (index == currentIndex) {
                    item = row
                }

                currentIndex++
            }
        }

        return item
    }

    fun getCount() : Int {
        return sections.value.sumBy {
            val title = if (it.title.value != null) { 1 } else { 0 }

            title + it.rows.value.size
        }
    }
}
