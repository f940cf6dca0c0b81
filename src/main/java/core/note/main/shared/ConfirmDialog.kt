/*
 * Asks for confirmation in an AlertDialog over the activity, showing the given message. Only the
 * confirm button reaches the OnDeleteListener. The listener is read at tap time, so setting it
 * after show() still takes effect. Cancel just closes the dialog.
 */
package core.note.main.shared

import android.app.Activity
import android.app.AlertDialog
import com.dj.bus.accurate.R

class ConfirmDialog(private val activity: Activity, private val message: String) {
    fun interface OnDeleteListener {
        fun delete()
    }

    private var listener: OnDeleteListener? = null

    fun setOnDeleteListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.note_confirm) { _, _ -> listener?.delete() }
            .setNegativeButton(R.string.note_cancel, null)
            .show()
    }
}
