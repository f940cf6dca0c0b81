// Stand-in for the ads SDK's content slot: no ads here, so it shows nothing.
package core.action.util

import android.app.Activity
import android.view.ViewGroup

fun Activity.attachContent(container: ViewGroup?) {}
