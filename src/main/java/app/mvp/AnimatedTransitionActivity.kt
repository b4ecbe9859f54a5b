package app.mvp

import app.resources2.getFadeInAndModalCloseAnims
import app.resources2.getModalOpenAndFadeOutAnims

/**
 * Activity that uses the modal open and close transition animations
 */
open class AnimatedTransitionActivity : BaseActivity() {

    /**
     * Default pair applied on finish and back. The pair below supplies the modal opening
     * animation.
     */
    override fun getDefaultTransitionAnimations(): Pair<Int, Int> {
        return getFadeInAndModalCloseAnims()
    }

    override fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> {
        return getModalOpenAndFadeOutAnims()
    }
}
