/*
 * Collects call-reminder settings: a delay time from a two-column grid or a time-picker activity,
 * a style from a style-picker activity, people and number text from picker dialogs, and ring and
 * vibrate checkboxes. The picker activities report back through onActivityResult, using request
 * codes 100 and 101, and those results update selectTime and selectStyle. Pressing tv_ml_click
 * posts CallEvent.Reset, copies selectTime into CallStateStore, then has postSettings build a Save
 * or SaveAlt event from CallStateStore.state and the current view values. EventBus registration
 * starts in initView and ends in onDestroyView. A prefs flag set in initView lets onResume show a
 * tip once.
 */
package com.garritia.ilxlajkskx.callsettings

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callreminder.app.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.bus.accurate.R
import common.call.setting.core.CallEvent
import common.call.setting.core.CallStateStore
import common.call.setting.core.PickerDialog
import common.call.setting.core.TimeItem
import common.navigation.ext.openPage
import common.navigation.ext.showTip
import common.navigation.ext.singleClick
import common.utils.tools.ClickBinder
import common.util.core.PrefsStore
import common.core.util.ImmersiveBar
import kotlinx.android.synthetic.main.call_reminder_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class CallReminderFragment: BaseFragment() {

    /**
     * Starts at 1 and is replaced by the style picker's result. It becomes null when that result
     * carries no Intent, and postSettings dereferences it with !!.
     */
    private var selectStyle: Int? = 1
    /**
     * Starts at 5 to match the preselected grid item. It is changed by a grid click or the time
     * picker, and copied into CallStateStore.selectedTime on save.
     */
    private var selectTime: Int? = 5
    private var timeAdapter :TimeAdapter? = null
    /**
     * Built in initView and handed to the adapter, so setting isSelected on these items and
     * calling notifyDataSetChanged redraws the grid's selection.
     */
    private var timeItems :ArrayList<TimeItem>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the style picker started with request code 101
        if (requestCode == 101 && resultCode == 103){
            requireActivity().singleClick {}
            selectStyle = data?.getIntExtra("selectStyle", 0)
            // For example, a returned style of 3 shows styleName(3); a null style leaves the label
            // empty.
            tv_style.text = selectStyle?.let { styleName(it) } ?: ""
        }
        // Result of the time picker started with request code 100: the grid follows it
        if (requestCode == 100 && resultCode == 102) {
            selectTime = data?.getIntExtra("selectTime", 5)
            // For example, a result of 20 selects only the 20 item, while a value outside the grid
            // such as 15 leaves nothing selected; a missing extra counts as 5.
            timeItems!!.forEach { it.isSelected = it.value == selectTime }
            timeAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView() {
        // Read and cleared in onResume, so the tip shows only on the first resume after this runs.
        PrefsStore.putBoolean("isFirst4",true)
        ImmersiveBar.padTop( requireActivity() ,rl_mulcall_top)
        // Needed for the @Subscribe methods below to receive events; paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this)
        // A ready store is put back to Reset with time 0 and no longer ready, so a later
        // postSettings takes the Reset branch unless the state changes first.
        if (CallStateStore.ready) {
            CallStateStore.state = CallEvent.Reset
            CallStateStore.selectedTime = 0
            CallStateStore.ready = false
        }
        ClickBinder.bind(rl_select_time, object: ClickBinder.ClickAction() {
            override fun onClick() {
                requireActivity().openPage {
                    val intent = Intent(requireContext(), TimeSelectActivity::class.java)
                    // The current choice goes to the picker as "time"; its answer comes back under
                    // code 100.
                    intent.putExtra("time", selectTime)
                    startActivityForResult(intent, 100)
                }
            }
        })
        ClickBinder.bind(rl_select_style, object: ClickBinder.ClickAction() {
            override fun onClick() {
                requireActivity().openPage {
                    val intent = Intent(requireContext(), StyleSelectActivity::class.java)
                    // The displayed label is turned back into its number, and a label matching
                    // none of the four styles sends 0.
                    intent.putExtra("style", styleIndex(tv_style.text.toString()))
                    startActivityForResult(intent, 101)
                }
            }
        })
        ClickBinder.bind(rl_select_people, object: ClickBinder.ClickAction() {
            override fun onClick() {
                requireActivity().openPage {
                    // Built with 0 here and with 1 for the number row; the chosen text lands on
                    // rl_select_people, which postSettings reads.
                    val pickerDialog = PickerDialog(requireActivity(), 0)
                    pickerDialog.setOnSelectListener(object: PickerDialog.OnSelectListener{
                        override fun onSelected(people: String?) {
                            requireActivity().openPage {
                                rl_select_people.text = people
                            }
                        }
                    })
                    pickerDialog.show()
                }
            }
        })
        ClickBinder.bind(rl_select_number, object: ClickBinder.ClickAction() {
            override fun onClick() {
                requireActivity().openPage {
                    val pickerDialog = PickerDialog(requireActivity(), 1)
                    pickerDialog.setOnSelectListener(object: PickerDialog.OnSelectListener{
                        override fun onSelected(number: String?) {
                            requireActivity().openPage {
                                rl_select_number.text = number
                            }
                        }
                    })
                    pickerDialog.show()
                }
            }
        })
        // The order matters: the Reset post and default time come first, then selectedTime is
        // overwritten with this fragment's choice, and only then is the save event built.
        ClickBinder.bind(tv_ml_click, object: ClickBinder.ClickAction() {
            override fun onClick() {
                requireActivity().singleClick {
                    resetCallSettings()
                    CallStateStore.selectedTime = selectTime!!
                    postSettings()
                }
            }
        })
        // The checkbox states are read only when postSettings builds its event.
        cb_shock.setOnCheckedChangeListener { compoundButton, isChecked ->
            requireActivity().openPage {
            }
        }
        cb_ring.setOnCheckedChangeListener { compoundButton, isChecked ->
            requireActivity().openPage {
            }
        }
        timeItems = arrayListOf(
            TimeItem(5, true),
            TimeItem(10, false),
            TimeItem(20, false),
            TimeItem(30, false),
            TimeItem(40, false)
        )
        // Two columns with vertical scrolling off lay the five items out in three rows: 5 and 10,
        // 20 and 30, then 40.
        rcv_time_item.layoutManager = object : GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        timeAdapter = TimeAdapter()
        rcv_time_item.adapter = timeAdapter
        timeAdapter?.setNewData(timeItems)
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            onTimeItemClick(adapter, view, position)
        }
    }

    /**
     * Every item is cleared first, so the toggle that follows always sets the clicked item,
     * leaving exactly one selected. For example, position 2 selects 20 and sets selectTime to 20.
     */
    private fun onTimeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        timeItems!!.forEach { it.isSelected = false }
        timeItems!![position].isSelected = !timeItems!![position].isSelected
        timeAdapter?.notifyDataSetChanged()
        selectTime = timeItems!![position].value
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.call_reminder_fragment
    }

    /**
     * Posts Reset to every subscriber, this fragment included, then passes 9999 to setDefaultTime.
     */
    fun resetCallSettings() {
        EventBus.getDefault().post(CallEvent.Reset)
        CallStateStore.setDefaultTime(9999)
    }

    /**
     * For example, styleName(2) returns the fixed prefix followed by "2", and styleIndex maps that
     * label back to 2.
     */
    fun styleName(style: Int): String? {
        return "来电样式" + style
    }

    /**
     * Inverse of styleName for styles 1 to 4; any other text, including an empty label, gives 0.
     */
    fun styleIndex(id: String): Int {
        return when (id) {
            "来电样式1" -> 1
            "来电样式2" -> 2
            "来电样式3" -> 3
            "来电样式4" -> 4
            else -> 0
        }
    }

    /**
     * The Reset and TimeSelected handlers have empty bodies; only the Base handler acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallEvent.Reset) {
    }

    /**
     * Runs on the main thread and replies to the event by posting Refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallEvent.Base) {
        EventBus.getDefault().post(CallEvent.Refresh)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallEvent.TimeSelected) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The state in CallStateStore picks the event and its time. Reset and Refresh use
     * CallStateStore.selectedTime, StyleSelected and TimeSelected use event.value, and only
     * TimeSelected posts SaveAlt. People, number, checkbox states and selectStyle always come from
     * the fragment. Since the when is a statement, any other state posts nothing.
     */
    fun postSettings() {
        when (val event = CallStateStore.state) {
            is CallEvent.Reset -> EventBus.getDefault().post(
                CallEvent.Save(
                    CallStateStore.selectedTime,
                    rl_select_people.text.toString(),
                    rl_select_number.text.toString(),
                    cb_ring.isChecked,
                    cb_shock.isChecked,
                    selectStyle!!
                )
            )

            is CallEvent.StyleSelected -> EventBus.getDefault().post(
                CallEvent.Save(
                    event.value,
                    rl_select_people.text.toString(),
                    rl_select_number.text.toString(),
                    cb_ring.isChecked,
                    cb_shock.isChecked,
                    selectStyle!!
                )
            )

            is CallEvent.TimeSelected -> EventBus.getDefault().post(
                CallEvent.SaveAlt(
                    event.value,
                    rl_select_people.text.toString(),
                    rl_select_number.text.toString(),
                    cb_ring.isChecked,
                    cb_shock.isChecked,
                    selectStyle!!
                )
            )

            is CallEvent.Refresh -> EventBus.getDefault().post(
                CallEvent.Save(
                    CallStateStore.selectedTime,
                    rl_select_people.text.toString(),
                    rl_select_number.text.toString(),
                    cb_ring.isChecked,
                    cb_shock.isChecked,
                    selectStyle!!
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // True only after initView has set the flag, and clearing it first keeps the tip to a
        // single showing.
        if (PrefsStore.getBoolean("isFirst4")) {
            PrefsStore.putBoolean("isFirst4", false)
            requireActivity().showTip(fl_a_container)
        }
    }
}
