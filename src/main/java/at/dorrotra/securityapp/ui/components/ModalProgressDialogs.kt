package at.dorrotra.securityapp.ui.components

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.FragmentActivity
import at.dorrotra.securityapp.R
import app.logging.AppLogger

/**
 * Looks up the tag that showModalProgress uses. Anything else found under that tag is only logged.
 */
fun dismissModalProgress(activity: FragmentActivity) {
    val modalProgressDialog = activity.supportFragmentManager.findFragmentByTag("modalProgressDialog")
    if(modalProgressDialog != null && modalProgressDialog is ModalProgressDialog) {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.remove(modalProgressDialog)
        ft.setCustomAnimations(R.anim.fade_out, R.anim.fade_in)
        modalProgressDialog.dismiss()
        ft.commit()
    } else {
        AppLogger.logger.info("Did not find proper ModalProgressDialog")
    }
}

fun showModalProgress(activity: FragmentActivity, accessibilityDescription : String) {

    val ft = activity.supportFragmentManager.beginTransaction()

    // Any earlier dialog under the same tag is removed before the new one is shown under that
    // tag.
    val previousModalProgress = activity.supportFragmentManager.findFragmentByTag("modalProgressDialog")
    if (previousModalProgress != null) {
        ft.remove(previousModalProgress)
    }

    ft.addToBackStack(null)

    // Create and show the dialog.
    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)

    val modalProgress = ModalProgressDialog()
    val bundle = Bundle()
    bundle.putString("accessibilityDescription", accessibilityDescription)
    modalProgress.arguments = bundle
    // Not cancelable, so it stays until dismissModalProgress is called.
    modalProgress.isCancelable = false
    modalProgress.show(ft, "modalProgressDialog")

    // setup Handler to send an accessibility focus event
    // once the fragment is displayed
    val handler = Handler(Looper.getMainLooper())
    // The view exists only after the transaction runs. The null check covers a dialog already gone
    // when the 500 ms delay ends.
    handler.postDelayed({
        modalProgress.view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }, 500)
}
