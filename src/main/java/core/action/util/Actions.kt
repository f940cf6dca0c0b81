/*
 * Two Activity extensions that run the given block at once.
 */
package core.action.util

import android.app.Activity

fun Activity.runAction(block: () -> Unit) = block()

fun Activity.runItemAction(block: () -> Unit) = block()
