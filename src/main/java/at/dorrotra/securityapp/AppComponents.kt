package at.dorrotra.securityapp

object AppComponents
{
    // Throws NullPointerException if the application instance or its components holder is null.
    val mainComponent: app.routing.AppComponents get() = Application.instance!!.getComponents()!!
}
