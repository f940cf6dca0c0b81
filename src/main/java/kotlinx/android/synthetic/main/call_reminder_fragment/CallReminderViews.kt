/*
 * Each property looks its view up in the fragment's root on every read and keeps nothing. Reading
 * one before the fragment has a view, or after the view is gone, therefore throws from
 * requireView. Each declared type must match the view in the layout, so rl_select_people and
 * rl_select_number have to be text views there.
 */
package kotlinx.android.synthetic.main.call_reminder_fragment

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dj.bus.accurate.R

// The views of call_reminder_fragment that CallReminderFragment uses.
val Fragment.tv_style: TextView get() = requireView().findViewById(R.id.tv_style)
val Fragment.rl_mulcall_top: View get() = requireView().findViewById(R.id.rl_mulcall_top)
val Fragment.rl_select_time: View get() = requireView().findViewById(R.id.rl_select_time)
val Fragment.rl_select_style: View get() = requireView().findViewById(R.id.rl_select_style)
val Fragment.rl_select_people: TextView get() = requireView().findViewById(R.id.rl_select_people)
val Fragment.rl_select_number: TextView get() = requireView().findViewById(R.id.rl_select_number)
val Fragment.tv_ml_click: View get() = requireView().findViewById(R.id.tv_ml_click)
val Fragment.cb_shock: CheckBox get() = requireView().findViewById(R.id.cb_shock)
val Fragment.cb_ring: CheckBox get() = requireView().findViewById(R.id.cb_ring)
val Fragment.rcv_time_item: RecyclerView get() = requireView().findViewById(R.id.rcv_time_item)
val Fragment.fl_a_container: FrameLayout get() = requireView().findViewById(R.id.fl_a_container)
