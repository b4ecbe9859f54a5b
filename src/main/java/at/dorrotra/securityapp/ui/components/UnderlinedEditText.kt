package at.dorrotra.securityapp.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.EditText

import androidx.core.content.ContextCompat

import at.dorrotra.securityapp.R

import kotlin.math.abs

import app.resources2.dpToPixels

/**
 * Edit text with a drawn underline.
 */
class UnderlinedEditText: EditText {

    private var placeholderPaint: Paint? = null
    private var underlinePaint: Paint? = null

    /**
     * Every constructor calls initPaints, so the paints exist however the view is created.
     */
    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    /**
     * Initializes the paints and removes the background.
     */
    private fun initPaints() {
        // placeholder paint attributes
        placeholderPaint = Paint().apply {
            isAntiAlias = true
        }

        placeholderPaint?.style = Paint.Style.STROKE
        placeholderPaint?.strokeWidth = dpToPixels(1f)
        placeholderPaint?.strokeCap = Paint.Cap.ROUND
        placeholderPaint?.color = ContextCompat.getColor(context, R.color.inputPlaceholder)

        // regular underline paint attributes
        underlinePaint = Paint().apply {
            isAntiAlias = true
        }

        underlinePaint?.style = Paint.Style.STROKE
        // Stroke is 1dp. The color is set on each draw instead of here.
        underlinePaint?.strokeWidth = dpToPixels(1f)
        underlinePaint?.strokeCap = Paint.Cap.ROUND

        // remove background
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    /**
     * Draws the underline below the text.
     */
    override fun onDraw(canvas: Canvas?) {
        // text height used to place the underline
        val textHeight = abs(paint.fontMetrics.top) + abs(paint.fontMetrics.descent * 2)

        // set the underline color on every draw call
        underlinePaint?.color = ContextCompat.getColor(context, R.color.colorPrimaryDarkLegacy)
        // Example: with font top -40 and descent 10, textHeight is 40 + 2·10 = 60, so the line
        // sits at y = 90 px. The offset of 30 is in raw pixels, not dp.
        val lineY = textHeight + 30

        // and draw it
        underlinePaint?.let {
            // Nothing is drawn when canvas is null. The line spans the full measured width from x
            // = 0.
            canvas?.drawLine(0f, lineY, measuredWidth.toFloat(), lineY, it)
        }

        // The underline is drawn before super, so the text paints over it.
        super.onDraw(canvas)
    }
}
