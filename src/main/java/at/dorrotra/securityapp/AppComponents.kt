package at.dorrotra.securityapp

import routing.MainComponent

object AppComponents
{
    // Throws NullPointerException if the application instance or its flowController is null.
    fun getMainComponent(): MainComponent = Application.getInstance()!!.flowController!!
}
