/*
 * Routes each view click to Action.onClick; Action also accepts a lambda.
 */
package core.common.util

import android.view.View

object ClickBinder {
    fun interface Action {
        fun onClick()
    }

    fun bind(view: View, action: Action) = view.setOnClickListener { action.onClick() }
}
