/*
 * Shows a dialog with a single message: onCreateView inflates dialog_message, then onViewCreated
 * puts a string resource into its tvMessage view.
 */
package com.galrovio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dj.bus.accurate.R

class MessageDialogFragment : DialogFragment() {

    /**
     * This field is private and only read in this class, so it stays null and onViewCreated falls
     * back to R.string.cc.
     */
    private var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messageTextView: TextView = view.findViewById<TextView>(R.id.tvMessage)
        messageTextView.text = getString(messageResId ?: R.string.cc)
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }
}
