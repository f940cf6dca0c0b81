/*
 * A menu fragment with no state of its own: each row starts a screen or shows a dialog.
 */
package com.garritia.ilxlajkskx.busline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.ui.activity.FeedbackActivity
import com.dj.bus.accurate.R
import com.galrovio.ui.MessageDialogFragment

// The second tab: feedback, complaint and about.
class TwoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_two, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_feedback).setOnClickListener {
            // The same FeedbackActivity serves as feedback and as complaint; the jubao_type extra
            // of 11 is the only difference between the two intents.
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
        view.findViewById<View>(R.id.tv_complaint).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java).putExtra("jubao_type", 11))
        }
        view.findViewById<View>(R.id.tv_about).setOnClickListener {
            // childFragmentManager ties the dialog to this fragment, so it goes when the fragment
            // goes; "about" is its tag.
            MessageDialogFragment().show(childFragmentManager, "about")
        }
    }
}
