/*
 * Keeps one chosen child pinned just below the status bar once scrolling would carry it past the
 * top, and makes ScrollingBinderLayout children copy the vertical translation of the views their
 * bindTo ids name. The first global layout after XML inflation finds the sticky view, records its
 * starting screen Y, pairs each binder with its target and then unregisters itself. Each scroll
 * change moves the sticky view before copying translations, so a binder bound to it moves in the
 * same frame.
 */
package at.dorrotra.securityapp.ui.signing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import app.resources2.getAllViews
import app.resources2.getStatusBarHeight
import app.resources2.setTranslationZ
import at.dorrotra.securityapp.R

class StickyScrollView : ScrollView {

    internal var stickyTopView: View? = null
    /**
     * Screen Y of the sticky view at first layout, the baseline for its pin offset.
     */
    internal var stickyTopViewInitialY: Int = 0
    /**
     * Maps each binder layout to the view whose translationY it copies on every scroll.
     */
    internal var bindToViews = HashMap<View, View>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY)
        updateStickyTopView(scrollY)
        syncBindToViewTranslations()
    }

    private fun updateStickyTopView(scrollY: Int) {
        stickyTopView?.let {
            val location = intArrayOf(0, 0)
            it.getLocationOnScreen(location)
            val statusBarHeight = getStatusBarHeight()
            val globalY = location[1] - statusBarHeight
            // Removes the current pin offset so the test uses the view's scrolled position, not
            // where it is drawn.
            val untranslatedY = globalY - it.translationY

            if (untranslatedY <= 0) {
                // With starting Y 300, status bar 24 and scrollY 400, the offset is 124, so a view
                // scrolled to screen Y -100 is drawn at 24, right at the status bar line.
                translateStickyTopView(scrollY - stickyTopViewInitialY + statusBarHeight)
            } else {
                it.translationY = 0f
                setTranslationZ(it, 0f)
            }
        }
    }

    private fun syncBindToViewTranslations() {
        bindToViews.forEach { (scrollingBinderView, viewToBind) ->
            scrollingBinderView.translationY = viewToBind.translationY
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StickyScrollView)
        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Now scrollview got laid out, so viewTreeObserver is active and inflation of views is finished
                stickyTopView = findViewById(array.getResourceId(R.styleable.StickyScrollView_stickyTopView, -1))
                val location = intArrayOf(0, 0)
                stickyTopView?.let {
                    it.getLocationOnScreen(location)
                    stickyTopViewInitialY = location[1]
                }

                getAllViews(this@StickyScrollView).forEach {
                    if (it is ScrollingBinderLayout) {
                        val bindToId = it.bindTo
                        if (bindToId != -1) {
                            val viewToBind: View = findViewById(bindToId)
                            bindToViews.put(it, viewToBind)
                        }
                    }
                }

                // The typed array is still read inside this callback, so it is recycled only here,
                // and removing the listener makes this setup run once.
                array.recycle()
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun translateStickyTopView(value: Int) {
        // translationZ so it can elevate above other views
        stickyTopView?.apply {
            translationY = value.toFloat()
            setTranslationZ(this, 8f)
        }
    }
}
