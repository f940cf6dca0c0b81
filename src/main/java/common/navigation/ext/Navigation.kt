/*
 * Both extensions pass the block straight through; the Activity receiver only limits where they
 * can be called.
 */
package common.navigation.ext

import android.app.Activity

// Both run the block at once. singleClick has no debounce: onActivityResult calls singleClick {},
// and a debounce would swallow the press that follows.
fun Activity.openPage(block: () -> Unit) = block()

fun Activity.singleClick(block: () -> Unit) = block()
