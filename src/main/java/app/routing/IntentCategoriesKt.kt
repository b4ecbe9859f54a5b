/*
 * Although the name says add, addDefaultCategory empties the set first, leaving
 * Intent.CATEGORY_DEFAULT as its only category.
 */
package app.routing

import android.content.Intent

fun MutableSet<String>.addDefaultCategory() {
    replaceWithDefaultCategory()
}

private fun MutableSet<String>.replaceWithDefaultCategory() {
    if (this.isNotEmpty()) {
        this.clear()
    }

    this.add(Intent.CATEGORY_DEFAULT)
}
