package app.resources2

import at.dorrotra.securityapp.Application

//==================================================================================================
// Context
//==================================================================================================
fun Int.getStringFromResource() : String {
    // The receiver is a string resource id.
    return Application.instance!!.getString(this)
}

fun Int.getFormattedString(vararg args: Any?) : String {
    // Args fill the resource's format placeholders in order.
    return Application.instance!!.getString(this, *args)
}
