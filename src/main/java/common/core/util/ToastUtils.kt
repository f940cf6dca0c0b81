/*
 * showShort and showToast are aliases of show, and all three use LENGTH_SHORT; the call returns at
 * once, and the toast comes later on the main thread.
 */
package common.core.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.base.AppHelper

/**
 * The app's one toast, shown on the main thread whichever thread asks.
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun show(message: CharSequence?) {
        mainHandler.post { Toast.makeText(AppHelper.context, message, Toast.LENGTH_SHORT).show() }
    }

    fun showShort(message: CharSequence?) = show(message)

    fun showToast(message: CharSequence?) = show(message)
}
