package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider below every row; the divider starts [leftInset] pixels from the
 * left edge.
 */
class ListItemDecoration(private val leftInset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = dividerOf(parent) ?: return
        outRect.set(0, 0, 0, divider.intrinsicHeight)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = dividerOf(parent) ?: return
        val left = parent.paddingLeft + leftInset
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }

    private var divider: Drawable? = null

    private fun dividerOf(parent: RecyclerView): Drawable? {
        if (divider == null) {
            val attributes = parent.context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
            divider = attributes.getDrawable(0)
            attributes.recycle()
        }
        return divider
    }
}
