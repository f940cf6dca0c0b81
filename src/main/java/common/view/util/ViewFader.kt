/*
 * Plays the platform fade-in animation on a view; a null view is skipped.
 */
package common.view.util

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

object ViewFader {
    fun fade(context: Context, view: View?) {
        view?.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
    }
}
