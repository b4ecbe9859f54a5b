/*
 * Provides a bottom-sheet dialog built from a container layout that must hold a title, a message
 * and a content container. The container layout is set once in init. The setContentView overrides
 * then add views inside bottomSheetContainerLl instead of replacing the whole sheet, so repeated
 * calls stack content. The companion show builds a message sheet with one button in a single call.
 */
package at.dorrotra.securityapp.ui.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import at.dorrotra.securityapp.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class MessageBottomSheetDialog(context: Context, containerLayout: Int) : BottomSheetDialog(context) {

    init {
        // This must call super, because this class's own setContentView(Int) adds into the
        // container. The container layout must be set first, so the later findViewById calls can
        // find the title, message and container views.
        super.setContentView(containerLayout)

        // The parent of the root layout is made transparent, so only the container layout's own
        // background shows.
        val rootLinearLayout: View? = findViewById(R.id.bottomSheetRootLl)
        (rootLinearLayout?.parent as View).setBackgroundColor(context.resources.getColor(android.R.color.transparent))
    }

    override fun setTitle(title: CharSequence?) {
        // A null title hides the title view instead of showing empty text.
        if (title == null) {
            val titleTextView: TextView? = findViewById(R.id.bottomSheetTitleTv)
            titleTextView?.visibility = View.GONE
        } else {
            val titleTextView: TextView? = findViewById(R.id.bottomSheetTitleTv)
            titleTextView?.text = title
        }
    }

    override fun setTitle(titleId: Int) {
        val titleTextView: TextView? = findViewById(R.id.bottomSheetTitleTv)
        titleTextView?.setText(titleId)
    }

    fun setMessage(messageId: Int) {
        val messageTextView: TextView? = findViewById(R.id.bottomSheetMessageTv)
        messageTextView?.setText(messageId)
    }

    fun setMessage(message: CharSequence) {
        val messageTextView: TextView? = findViewById(R.id.bottomSheetMessageTv)
        messageTextView?.text = message
    }

    /**
     * The given listener runs first, and then the dialog is dismissed when dismissOnClick is true.
     * If no view has the given id, nothing happens.
     */
    fun setButton(viewId: Int, title: String, listener: View.OnClickListener, dismissOnClick: Boolean = true) {
        val button : Button? = findViewById(viewId)
        button?.text = title
        button?.setOnClickListener {
            listener.onClick(it)
            if (dismissOnClick) {
                dismiss()
            }
        }
    }

    fun setDismissButton(viewId: Int, title: String) {
        val button : Button? = findViewById(viewId)
        button?.text = title
        button?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The view is appended to the content container. If the container is absent, the view is
     * silently ignored.
     */
    override fun setContentView(view: View) {
        val containerLayout: LinearLayout? = findViewById(R.id.bottomSheetContainerLl)
        containerLayout?.addView(view)
    }

    override fun setContentView(layoutResId: Int) {
        val containerLayout: LinearLayout? = findViewById(R.id.bottomSheetContainerLl)
        val inflater = LayoutInflater.from(context)
        // The container is passed as parent so the layout gets its layout params. attachToRoot is
        // false because addView attaches the view on the next line.
        val view: View = inflater.inflate(layoutResId, containerLayout, false)
        containerLayout?.addView(view)
    }

    companion object {

        /**
         * The base container is inflated, the title and message are filled, and the one-button
         * content is added. The button dismisses the sheet and then calls the optional listener. A
         * null title hides the title row.
         */
        fun show(context: Context, title: String?, message:String, closeBtnText: String,
                 buttonClickListener: View.OnClickListener? = null) {
            val bottomSheetDialog = MessageBottomSheetDialog(context, R.layout.bottom_sheet_base_container)
            bottomSheetDialog.setTitle(title)
            bottomSheetDialog.setMessage(message)
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_content_1_button)
            bottomSheetDialog.setButton(R.id.bottomSheetBtn1, closeBtnText, View.OnClickListener {
                bottomSheetDialog.dismiss()
                buttonClickListener?.onClick(it)
            })
            bottomSheetDialog.show()
        }
    }
}
