/*
 * Base activity that sets up window styling, a default font for inflated views, lifecycle
 * reporting to ActivityTracker, and fragment hosting under one shared tag. Fragments placed with
 * replaceFragment or replaceFragmentWithAnimation carry that tag. onBackPressed uses it to find
 * the current fragment and let it consume the back press through BackPressHandler. Subclasses
 * choose enter and exit animations by overriding the transition methods, and finish and
 * onBackPressed apply the default pair after the framework call. Appearance hooks that return null
 * leave the window, status bar and action bar background as they are.
 */
package app.mvp

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.lifecycle.ActivityTracker
import app.logging.AppLogger
import app.resources2.areAnimationsEnabled
import app.resources2.blendColors
import app.resources2.getAnimatorScaleMillis
import app.resources2.getFadeInAndFadeOutAnims
import app.routing.AppCenterInit
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Instances of this class can connect `Fragments` to be able to provide `warm` fade transitions between `Fragments`
 * It is also capable of intercepting and handling Android's 'back' button if a Fragment should implement
 * the 'BackPressHandler' interface. In that case, the Fragment can process 'back' button clicks and handle the 'back' button itself.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * The same tag is used for every fragment this activity places, qualified by the runtime
     * subclass name; it is the lookup key onBackPressed uses to reach the current fragment.
     */
    private val fragmentTag = this::class.qualifiedName!! + ".fragmentTag"

    /**
     * Built once per activity and installed globally in attachBaseContext; the interceptor gives
     * inflated text views the default font unless the fontPath attribute names another.
     */
    private val viewPump = ViewPump.builder()
        .addInterceptor(
            CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Inter-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build())
        )
        .build()

    /**
     * Appearance hooks read in onCreate; a null return skips the matching setup step.
     */
    @DrawableRes
    open fun getActionBarBackgroundRes(): Int? = null

    @DrawableRes
    open fun getWindowBackgroundRes(): Int? = null

    @ColorRes
    open fun getStatusBarColorRes(): Int? = null

    /**
     * Enter and exit animation resources that finish and onBackPressed pass to
     * overridePendingTransition; 0 for both means no custom animation.
     */
    open fun getDefaultTransitionAnimations(): Pair<Int, Int> {
        return Pair(0, 0)
    }

    /**
     * Animations for entering this activity from previousActivity, read through
     * getTransitionAnimationsFor; the default ignores previousActivity.
     */
    open fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> {
        return getFadeInAndFadeOutAnims()
    }

    /**
     * False while the framework reports an activity transition in progress; onBackPressed ignores
     * presses in that state.
     */
    fun isTransitionIdle(): Boolean {
        return !isActivityTransitionRunning
    }

    protected fun replaceFragment(@IdRes containerViewId: Int, fragment: Fragment) {
        replaceFragmentWithAnimation(containerViewId, fragment, false, false)
    }

    protected fun replaceFragmentWithAnimation(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        shouldAddToBackStack: Boolean,
        withAnimation: Boolean
    ) {

        // Use the FragmentManager to start a transaction
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // replace removes the fragments previously added to this container before adding the new
        // one under the shared tag.
        fragmentTransaction.replace(containerViewId, fragment, fragmentTag)
        // With a null back-stack name, a later back press first pops this replacement instead of
        // finishing the activity.
        if (shouldAddToBackStack) fragmentTransaction.addToBackStack(null)

        if (withAnimation) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        }

        // commit can throw, for example after the state has been saved; the error is logged and
        // the replacement does not happen.
        try {
            fragmentTransaction.commit()
        } catch (e: Exception) {
            AppLogger.logger.error(e.message, e)
        }
    }

    fun setStatusBarColor(@ColorInt color: Int, useDarkStatusBarTextColor: Boolean) {

        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
            // Only the light-status-bar bit changes: or sets it for dark icons, and and with its
            // inverse clears it, keeping every other system UI flag.
            decorView.systemUiVisibility = if (useDarkStatusBarTextColor) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun animateStatusBarColor(
        @ColorRes color: Int,
        useDarkStatusBarTextColor: Boolean,
        animationDuration: Long = 0,
        animationDelay: Long = 0
    ) {

        // Fades from the current status bar color to the color resource; each frame blends the two
        // by the animator fraction, so 0.5 gives an even mix.
        val source = window.statusBarColor
        val target = resources.getColor(color)

        if (areAnimationsEnabled()) {

            ValueAnimator.ofFloat(0f, 1f).apply {

                addUpdateListener {
                    setStatusBarColor(blendColors(source, target, it.animatedFraction), useDarkStatusBarTextColor)
                }

                // Delay and duration are multiplied by getAnimatorScaleMillis(); with the defaults
                // of 0 both stay 0.
                startDelay = animationDelay * getAnimatorScaleMillis()
                duration = animationDuration * getAnimatorScaleMillis()
                start()
            }
        } else {
            // With animations off, the target is set at once, because fraction 1 yields the target
            // color.
            setStatusBarColor(blendColors(source, target, 1f), useDarkStatusBarTextColor)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // ViewPump must be initialized before the context is wrapped, so that inflation in this
        // activity passes through the font interceptor.
        ViewPump.init(viewPump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so that closing uses this activity's default animations.
        overridePendingTransition(getDefaultTransitionAnimations().first, getDefaultTransitionAnimations().second)
    }

    override fun onBackPressed() {

        // Back presses during a running transition are dropped entirely, including the animation
        // override below.
        if (!isTransitionIdle()) {
            return
        }

        // Statically-typed check for BackPressHandler
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment is BackPressHandler) {
            val handler = fragment as BackPressHandler
            // A handler that returns true consumes the press; false hands it to the default, which
            // pops the back stack or finishes.
            if (!handler.handleBackPress()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }

        // Runs whether or not the fragment consumed the press.
        overridePendingTransition(getDefaultTransitionAnimations().first, getDefaultTransitionAnimations().second)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getWindowBackgroundRes()?.also(window::setBackgroundDrawableResource)

        // Screen should not appear in task manager as thumbnail
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        getStatusBarColorRes()?.also { setStatusBarColor(it, false) }

        ActivityTracker.onActivityCreated(this)

        // Orientation is locked only when the PortraitOnly resource bool is true, and that value
        // can differ per resource qualifier.
        if (resources.getBoolean(R.bool.PortraitOnly)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        getActionBarBackgroundRes()?.also { supportActionBar?.setBackgroundDrawable(getDrawable(it)) }
        // Elevation is zeroed even when no background hook is set, which removes the action bar
        // shadow.
        supportActionBar?.elevation = 0f
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityTracker.onActivityDestroyed(this)
    }

    /**
     * Reads the live release flag and forwards the key event to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val app = Application.currentInstance()!!
        return if (app.resources.getBoolean(R.bool.isLiveRelease)) super.onKeyDown(keyCode, event)
        else super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when {
            // The Up button acts as back; exceptions from it are swallowed, and the item still
            // goes to super, whose result is returned.
            menuItem.itemId == android.R.id.home -> try {
                onBackPressed()
            } catch (e: Exception) {
                // Ignored, so the callback is not interrupted.
            }
        }

        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; currentInstance() must be non-null or the !!
        // throws.
        initAnalytics()

        // Each lifecycle callback reports to ActivityTracker after the framework call.
        ActivityTracker.onActivityResumed(this)
    }

    @Suppress("NestedLambdaShadowedImplicitParameter")
    private fun initAnalytics() {
        val app = Application.currentInstance()!!
        AppCenterInit.start(app)
    }

    override fun onStart() {
        super.onStart()
        ActivityTracker.onActivityStarted(this)
    }

    override fun onStop() {
        super.onStop()
        ActivityTracker.onActivityStopped(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ActivityTracker.onWindowFocusChanged(this, hasFocus)
    }

    companion object {

        /**
         * Bundle key under which BaseFragment saves and reads its presenter UUID.
         */
        private const val presenterUuidKey = "Presenter_UUID"

        fun getUuidKey(): String {
            return presenterUuidKey
        }

        fun getTransitionAnimationsFor(
            previousActivity: BaseActivity?,
            cl: Class<out BaseActivity>
        ): Pair<Int, Int> {
            return try {
                // Builds a throwaway instance of cl through its no-argument constructor only to
                // ask for its getTransitionAnimations; any failure, such as a missing constructor,
                // is rethrown as RuntimeException.
                val instance = cl.newInstance()
                instance.getTransitionAnimations(previousActivity)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
