/*
 * Two thin calls into ImmersionBar: setup makes the status-bar text dark unless darkFont is false,
 * and padTop ignores a null view.
 */
package common.core.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * The app's one status-bar helper over ImmersionBar.
 */
object ImmersiveBar {
    /** Pads the top view by the status bar's height. */
    fun padTop(activity: Activity, view: View?) {
        if (view != null) ImmersionBar.setTitleBar(activity, view)
    }

    fun setup(activity: Activity, darkFont: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
