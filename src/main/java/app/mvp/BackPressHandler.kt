package app.mvp

/**
 * For implementing this interface, preferable use the BaseFragment class, as it conforms to this protocol
 * Supporting custom handling of the 'back' button in Fragments
 */
interface BackPressHandler {
    /**
     * @return TRUE iff view controller handles back button, FALSE if parent Activity has to handle the back button
     */
    fun handleBackPress(): Boolean
}
