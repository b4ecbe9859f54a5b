package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator

class SavedStateController private constructor(
    private val owner: NativeCallback
) {
    companion object {
        @JvmStatic
        fun create(owner: NativeCallback): SavedStateController {
            return SavedStateController(owner)
        }
    }

    val savedStateRegistry: androidx.savedstate.a_2 = androidx.savedstate.a_2()

    private var restored = false

    fun performAttach() {
        val lifecycle = owner.getLifecycle()
        // Attaching is only allowed while the lifecycle is still INITIALIZED. Once it has moved
        // on, this throws IllegalStateException.
        check(lifecycle.currentState === Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.a(Recreator(owner))
        savedStateRegistry.e(lifecycle)
        // Marks the controller as attached so a later performRestore does not attach again.
        restored = true
    }

    fun performRestore(savedState: Bundle?) {
        // Restore attaches on demand when performAttach was not called first.
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.getLifecycle()
        // Restoring must happen before the owner reaches STARTED. CREATED is still accepted.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        savedStateRegistry.f(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.g(outBundle)
    }
}
