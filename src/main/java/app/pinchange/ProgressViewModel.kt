/*
 * Holds PIN-change screen state in subjects that replay their latest value; assigning currentStep
 * also publishes the matching fraction to progress.
 */
package app.pinchange

import rx.subjects.BehaviorSubject

class ProgressViewModel(private val steps: Int) {
  val oldPin = BehaviorSubject.create<String>()
  val newPin = BehaviorSubject.create<String>()
  val pinConfirmation = BehaviorSubject.create<String>()
  var currentStep = 1
    set(value) {
      field = value
      // The fraction is step divided by steps, so step 2 of 4 gives 0.5; the initial step 1 does
      // not run this setter, so progress starts at 0.0.
      progress.onNext(value.toDouble() * (1.0 / steps))
    }
  val progress = BehaviorSubject.create<Double>(0.0)
  val instruction = BehaviorSubject.create<String>()
  val pinInCleartext = BehaviorSubject.create<Boolean>(false)
  val placeholder = BehaviorSubject.create<String>()
  val footer = BehaviorSubject.create<String>()
  val errorStyle = BehaviorSubject.create<Boolean>()
}
