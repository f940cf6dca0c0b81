/*
 * Shows a string-array list and passes the tapped entry to the listener; any type other than 0
 * shows the numbers.
 */
package common.call.setting.core

import android.app.Activity
import android.app.AlertDialog
import com.dj.bus.accurate.R

/** A list of people (type 0) or numbers (type 1) to pick one from. */
class PickerDialog(private val activity: Activity, private val type: Int) {
    interface OnSelectListener {
        fun onSelected(value: String?)
    }

    /**
     * With no listener set, a tap only closes the dialog.
     */
    private var listener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun show() {
        val items = activity.resources.getStringArray(if (type == 0) R.array.call_people else R.array.call_numbers)
        AlertDialog.Builder(activity).setItems(items) { _, i -> listener?.onSelected(items[i]) }.show()
    }
}
