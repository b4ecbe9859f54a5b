/*
 * A frame layout that carries one view id from its bindTo XML attribute, which StickyScrollView
 * uses to copy that view's vertical translation onto this layout.
 */
package at.dorrotra.securityapp.ui.signing

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import at.dorrotra.securityapp.R

class ScrollingBinderLayout : FrameLayout {
    /**
     * Stays -1 when built from code or when the attribute is absent, and StickyScrollView skips
     * such layouts.
     */
    var bindTo = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScrollingBinderLayout)
        bindTo = array.getResourceId(R.styleable.ScrollingBinderLayout_bindTo, -1)
    }
}
