/*
 * Holds the observable UI state of a step-based activation form as RxJava BehaviorSubjects. Each
 * subscriber gets the latest value at once and every later update after it. Setting currentStep
 * recomputes progress as a fraction of the step count given to the constructor.
 */
package app.activation

import rx.subjects.BehaviorSubject

class ActivationState(steps: Int) {
    val header = BehaviorSubject.create<String>("")
    val buttonText = BehaviorSubject.create<String>("")
    /**
     * Subjects created without a default value emit nothing to subscribers until their first
     * onNext.
     */
    val homeIcon = BehaviorSubject.create<Int>()
    val progress = BehaviorSubject.create<Double>(0.0)
    private val totalSteps: Int = steps
    /**
     * Example: with steps = 4, setting currentStep to 3 emits 0.75 on progress. The initializer
     * value 1 does not run the setter, so progress starts at 0.0.
     */
    var currentStep: Int = 1
        set(value) {
            field = value
            val step = 1.0 / totalSteps
            progress.onNext(field * step)
        }

    val helpText = BehaviorSubject.create<String>("")
    val footer = BehaviorSubject.create<String>()
    val hint = BehaviorSubject.create<String>()
    val caption = BehaviorSubject.create<String>()
    val label = BehaviorSubject.create<String>()
    val actionText = BehaviorSubject.create<String>()
    val detail = BehaviorSubject.create<String>()

    val choice1Text = BehaviorSubject.create<String>()
    val choice3Text = BehaviorSubject.create<String>()
    val choice2Text = BehaviorSubject.create<String>()
    val loading = BehaviorSubject.create<Boolean>(false)
    val titleText = BehaviorSubject.create<String>()
    val title = BehaviorSubject.create<String>("")

    val inputError = BehaviorSubject.create<Boolean>()

    val userId = BehaviorSubject.create<String>("")
    val activationCode = BehaviorSubject.create<String>("")
    val pin = BehaviorSubject.create<String>("")
    val pinConfirmation = BehaviorSubject.create<String>("")
}
