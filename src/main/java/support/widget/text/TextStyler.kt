/*
 * Sets a text view's colour; a null view is ignored.
 */
package support.widget.text

import android.widget.TextView

object TextStyler {
    fun tint(textView: TextView?, color: Int) {
        textView?.setTextColor(color)
    }
}
