/*
 * Welcome screen labels and icon resource IDs, resolved once when an instance is built.
 */
package app.welcome

import app.resources2.getStringFromResource
import at.dorrotra.securityapp.R

class WelcomeTexts {
    val title = getStringFromResource(R.string.welcome_title)
    val introduction = getStringFromResource(R.string.welcome_introduction)
    val startActivationButtonTitle = getStringFromResource(R.string.welcome_action_start_activation)
    val showTutorialButtonTitle = getStringFromResource(R.string.welcome_action_show_tutorial)
    /**
     * Typed nullable though set here, so readers must handle null.
     */
    val welcomeIcon: Int? = R.drawable.welcome_icon
    val logoIcon: Int? = R.drawable.logo_erste_bank
}
