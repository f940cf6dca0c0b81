/*
 * Adapts a one-method ClickAction to a view click listener, replacing any listener the view had
 * before.
 */
package common.ui.util

import android.view.View

object ClickBinder {
    interface ClickAction {
        fun onClick()
    }

    fun bind(view: View, action: ClickAction) {
        view.setOnClickListener { action.onClick() }
    }
}
