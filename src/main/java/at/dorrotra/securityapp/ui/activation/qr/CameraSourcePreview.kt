/*
 * Sizes a camera preview surface so that it keeps the preview's aspect ratio and fills this view,
 * possibly reaching past its edges. Starting the camera needs two flags, a pending start request
 * and a live surface. startIfReady runs from both onLayout and the surface callback, so whichever
 * comes last does the start.
 */
package at.dorrotra.securityapp.ui.activation.qr

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.vision.CameraSource
import java.io.IOException

class CameraSourcePreview : ViewGroup {

    private val context: Context
    var attributes: AttributeSet
    private val TAG = "CameraSourcePreview"
    private var startRequested: Boolean = false
    private var surfaceAvailable: Boolean = false
    private val surfaceView: SurfaceView
    private var cameraSource: CameraSource? = null

    private val isPortrait: Boolean
        get() {
            return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }

    /**
     * The only constructor needs an AttributeSet, so this view comes from XML inflation. The
     * SurfaceView added here is the child that onLayout sizes.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        this.context = context
        this.attributes = attributes
        this.surfaceView = SurfaceView(context)
        this.surfaceView.holder.addCallback(SurfaceCallback())
        this.addView(this.surfaceView)
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        // Starts only once both conditions hold, then clears the request so later layouts do not
        // start the camera again. cameraSource must be non-null whenever startRequested is true,
        // or the !! throws.
        if (startRequested && surfaceAvailable) {
            cameraSource!!.start(this.surfaceView.holder)
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val previewSize = cameraSource?.previewSize
        // Falls back to 320x240 while no camera source or preview size is known.
        var width = previewSize?.width ?: 320
        var height = previewSize?.height ?: 240

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        if (isPortrait) {
            val tmp = width
            width = height
            height = tmp
        }

        val layoutWidth = right - left
        val layoutHeight = bottom - top

        // Computes height and width for potentially doing fit width.
        var childWidth = layoutWidth
        // For example, a 240x320 preview (after the portrait swap) in a 1080x1920 view gives
        // 1080/240*320 = 1440, which fits the height.
        var childHeight = (layoutWidth.toFloat() / width.toFloat() * height).toInt()

        // If height is too tall using fit width, does fit height instead.
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight
            childWidth = (layoutHeight.toFloat() / height.toFloat() * width).toInt()
        }

        // If the child is narrower or shorter than the parent, stretches it keeping the aspect ratio.
        var childXOffset = 0
        var childYOffset = 0
        // Grows the child by the gap on the axis that falls short, scales the other axis by the
        // same ratio, and uses negative offsets to move its origin up and left. For example,
        // 1080x1440 in a 1920-high view gives dy=480 and ratio≈1.333, so the child becomes
        // 1440x1920 at offsets -180 and -240.
        if (childWidth < layoutWidth) {
            val dx = layoutWidth - childWidth
            val ratio = childHeight.toFloat() / childWidth.toFloat()
            childWidth += dx
            childHeight += (dx * ratio).toInt()
            childXOffset = -0 - dx / 2
            childYOffset = -0 - (dx * ratio).toInt() / 2
        } else if (childHeight < layoutHeight) {
            val dy = layoutHeight - childHeight
            val ratio = childHeight.toFloat() / childWidth.toFloat()
            childHeight += dy
            childWidth += (dy / ratio).toInt()
            childXOffset = -0 - (dy / ratio).toInt() / 2
            childYOffset = -0 - dy / 2
        }

        val maxIndex = childCount - 1
        // Every child gets the same bounds.
        for (i in 0..maxIndex) {
            getChildAt(i).layout(
                childXOffset,
                childYOffset,
                childWidth + childXOffset,
                childHeight + childYOffset
            )
        }

        // A SecurityException or IOException from CameraSource.start is swallowed, so layout still
        // completes.
        try {
            startIfReady()
        } catch (_: SecurityException) {
        } catch (_: IOException) {
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (_: SecurityException) {
            } catch (_: IOException) {
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            // Cleared so that a later layout does not try to start on a destroyed surface.
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }
}
