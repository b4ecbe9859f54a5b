/*
 * Resolves string resources through the global Application instance, so these calls throw while
 * that instance is null.
 */
package app.resources2

import at.dorrotra.securityapp.Application

//==================================================================================================
// Context
//==================================================================================================
fun getStringFromResource(id: Int) : String {
    // id is a string resource id.
    return Application.instance!!.getString(id)
}

/**
 * args fill the resource's format placeholders in order through the spread operator.
 */
fun getFormattedString(id: Int, vararg args: Any?) : String {
    return Application.instance!!.getString(id, *args)
}
