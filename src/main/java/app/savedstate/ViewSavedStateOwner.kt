package app.savedstate

import android.view.View

/**
 * Stores the owner in the view's tag under TagKeys.savedStateOwner. Passing null clears it.
 */
@JvmName("set")
fun View.setSavedStateOwner(owner: NativeCallback?) {
    setTag(TagKeys.savedStateOwner, owner)
}
