/*
 * Hosts the signing-finished screen: the constructor inflates its layout into this RelativeLayout
 * and hides it. The bound subviews let callers set the title, message, error image and button.
 * Callers must make the view visible themselves, since there is no show or hide method here. The
 * activity field is not read inside this class.
 */
package at.dorrotra.securityapp.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.utilextensions.kotterknife.bindSubview

import app.mvp.BaseActivity

/**
 * View shown when signing has finished.
 */
class SigningFinishView : RelativeLayout {

    var activity: BaseActivity? = null
    val titleTextView by bindSubview<TextView>(R.id.titleTv)
    val messageTextView by bindSubview<TextView>(R.id.messageTv)
    val errorImageView by bindSubview<ImageView>(R.id.errorIv)
    val actionButton by bindSubview<Button>(R.id.actionBtn)
    val contentView by bindSubview<View>(R.id.contentRl)
    val topContentView by bindSubview<View>(R.id.topContentView)
    val successAnimationContentView by bindSubview<View>(R.id.successAnimationContentRl)

    constructor(context: Context?, attributeSet: AttributeSet):
        super(context, attributeSet) {
        inflate(getContext(), R.layout.signing_finish_view, this)
        visibility = View.GONE
    }
}
