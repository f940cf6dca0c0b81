/*
 * Lists five fixed time values, 5, 10, 20, 30 and 40, and returns the tapped one at once. initView
 * marks the item equal to the "time" extra. A tap sets result code 102 with "selectTime" and
 * finishes, with no separate save step. Back finishes without setResult, so the caller gets the
 * default canceled result.
 */
package com.garritia.ilxlajkskx.callsettings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.bus.accurate.R
import com.callapp.app.base.BaseActivity
import common.ad.helper.loadBanner
import common.util.core.PrefsStore
import common.core.util.ImmersiveBar
import common.call.setting.core.TimeItem

class TimeSelectActivity : BaseActivity() {
    var timeList: ArrayList<TimeItem>? = null
    var timeAdapter: TimeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_time_select
    }

    override fun initAdView() {
        loadBanner(this, findViewById(R.id.fl_a_container))
    }

    fun onBackClick(view: View?) {
        finish()
    }



    fun onTimeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        for (item in timeList!!) {
            item.setSelected(false)
        }
        // Clearing all flags first makes the toggle always select the tapped item. The redraw is
        // brief, since finish follows in the same call.
        timeList!![position].setSelected(!timeList!![position].isSelected())
        timeAdapter?.notifyDataSetChanged()

        val intent = Intent()
        intent.putExtra("selectTime", timeList!![position].getTime())
        setResult(102, intent)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.put("isFirst4", true)
        PrefsStore.put("isFirst", true)
        ImmersiveBar.padTop(this, findViewById(R.id.rl_time_top))
        ImmersiveBar.setup(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(){
            onBackClick(it)
        }
        // A value outside the five, such as the default 0, leaves no item marked.
        val intExtra = getIntent().getIntExtra("time", 0)

        timeList = arrayListOf(
            TimeItem(5, intExtra == 5),
            TimeItem(10, intExtra == 10),
            TimeItem(20, intExtra == 20),
            TimeItem(30, intExtra == 30),
            TimeItem(40, intExtra == 40)
        )
        // Scrolling is disabled, so rows beyond the visible area cannot be reached by dragging.
        findViewById<RecyclerView>(R.id.rcv_time_item).setLayoutManager(object :
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        timeAdapter = TimeAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).setAdapter(timeAdapter)
        timeAdapter?.setList(timeList)
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            onTimeItemClick(adapter, view, position)
        }
    }
}
