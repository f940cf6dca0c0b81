// Stands in for the ad SDK's tip slot (not available here): shows nothing.
package common.navigation.ext

import android.app.Activity
import android.view.ViewGroup

fun Activity.showTip(container: ViewGroup?) {}
