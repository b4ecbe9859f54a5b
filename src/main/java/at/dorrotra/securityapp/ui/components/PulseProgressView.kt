/*
 * Draws a circle centered in the view with a radius of half the measured width times radiusRatio.
 * For example, 200 px wide at ratio 0.5 gives radius 50. The ratio starts at 0, so the radius is
 * zero until it is set.
 */
package at.dorrotra.securityapp.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PulseProgressView : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val paint = Paint()
    private var radiusRatio: Float = 0f

    private fun setRadiusRatio(newValue: Float) {
        radiusRatio = newValue
        // Invalidates so that the new radius is drawn on the next pass.
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val radius = (measuredWidth / 2f) * radiusRatio

        canvas.translate((width / 2f), (height / 2f))
        canvas.drawCircle(0f, 0f, radius, paint)
    }
}
