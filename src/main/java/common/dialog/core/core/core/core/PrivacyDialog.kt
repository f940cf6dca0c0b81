/*
 * A consent dialog that back or an outside tap cannot dismiss, so the user leaves it only through
 * agree or refuse, each calling the matching Callback method.
 */
package common.dialog.core.core.core.core

import android.app.Activity
import android.app.AlertDialog
import com.dj.bus.accurate.R

object PrivacyDialog {

    abstract class Callback {
        abstract fun onAgree()
        abstract fun onRefuse()
    }

    fun show(activity: Activity, callback: Callback) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_text)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> callback.onAgree() }
            .setNegativeButton(R.string.privacy_refuse) { _, _ -> callback.onRefuse() }
            .show()
    }
}
