// Stands in for the ad SDK (not available here): shows nothing, and runs what follows at once.
package common.ad.helper

import android.app.Activity
import android.view.ViewGroup

fun loadBanner(activity: Activity, container: ViewGroup?) {}

fun showInterstitial(activity: Activity, block: () -> Unit) = block()
