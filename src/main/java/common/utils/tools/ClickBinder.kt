/*
 * Routes every click on a view to an abstract ClickAction's onClick.
 */
package common.utils.tools

import android.view.View

object ClickBinder {
    abstract class ClickAction {
        abstract fun onClick()
    }

    fun bind(view: View, action: ClickAction) = view.setOnClickListener { action.onClick() }
}
