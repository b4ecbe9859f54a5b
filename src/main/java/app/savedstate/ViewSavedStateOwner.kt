package app.savedstate

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Stores the owner in the view's tag under androidx.savedstate's
 * view_tree_saved_state_registry_owner id. Passing null clears it.
 */
@JvmName("set")
fun View.setSavedStateOwner(owner: SavedStateRegistryOwner?) {
    setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, owner)
}
