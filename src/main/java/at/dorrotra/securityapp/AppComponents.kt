package at.dorrotra.securityapp

object AppComponents
{
    // Throws NullPointerException if the application instance or its flowController is null.
    val mainComponent: app.routing.AppComponents get() = Application.instance!!.getFlowController()!!
}
