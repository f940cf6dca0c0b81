/*
 * Attached to the phone field in FeedbackActivity; its three callbacks take no action, so typed
 * text passes through unchanged.
 */
package com.app.ui.activity

import android.text.Editable
import android.text.TextWatcher

internal class PhoneTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
    override fun afterTextChanged(s: Editable) {

    }
}
