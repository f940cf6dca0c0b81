/*
 * Lets the user pick one of four call styles in a fixed two-column grid and hands the choice back
 * to the caller. initView builds styleList from the "style" extra, and a tap moves
 * selectedPosition and the selection flags. Save returns the chosen style with result code 103
 * under "selectStyle". The tap handler and Save both index styleList, so they depend on initView
 * having filled it.
 */
package com.garritia.ilxlajkskx.callsettings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.bus.accurate.R
import com.callapp.app.base.BaseActivity
import common.ad.helper.showInterstitial
import common.ad.helper.loadBanner
import common.util.core.PrefsStore
import common.core.util.ImmersiveBar
import common.model.helper.bean.StyleItem

class StyleSelectActivity : BaseActivity() {
    var styleAdapter: StyleAdapter? = null
    /**
     * Starts on the entry of the incoming "style" extra (the first entry for any other value)
     * and changes on an item tap, so saving without a tap returns the given style.
     */
    var selectedPosition: Int = 0
    var styleList: ArrayList<StyleItem>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_style_select
    }

    override fun initAdView() {
        loadBanner(this, findViewById(R.id.fl_acc))
    }

    fun onBackClick(view: View?) {
        finish()
    }

    fun onSaveClick(view: View?) {
        // setResult and finish run inside the callback given to showInterstitial, so the screen
        // closes only when that helper invokes it.
        showInterstitial(this) {
            val intent = Intent()
            intent.putExtra(
                "selectStyle",
                styleList!![selectedPosition].getStyle()
            )
            setResult(103, intent)
            finish()
        }
    }

    fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedPosition = position
        for (item in styleList!!) {
            item.setSelected(false)
        }
        // After every flag is cleared the toggle always sets true, so exactly one item ends up
        // selected; for example, tapping index 2 leaves only style 3 marked.
        styleList!![position].setSelected(!styleList!![position].isSelected())
        styleAdapter?.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.put("isFirst4", true)
        PrefsStore.put("isFirst", true)
        ImmersiveBar.padTop(this, findViewById(R.id.rl_style_top))
        ImmersiveBar.setup(this, true)
        val intExtra = getIntent().getIntExtra("style", 0)
        // Style 3 gives selectedPosition 2. For 0 or 7 it stays 0 and no item is marked, yet Save
        // without a tap returns style 1.
        if (intExtra in 1..4) selectedPosition = intExtra - 1

        // Only the item whose style equals the extra starts marked.
        styleList = arrayListOf(
            StyleItem(1, R.mipmap.style_pick_1, intExtra == 1),
            StyleItem(2, R.mipmap.style_pick_2, intExtra == 2),
            StyleItem(3, R.mipmap.style_pick_3, intExtra == 3),
            StyleItem(4, R.mipmap.style_pick_4, intExtra == 4)
        )
        // Scrolling is disabled, so the four items sit in two rows of two.
        findViewById<RecyclerView>(R.id.rcv_style).setLayoutManager(object :
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        styleAdapter = StyleAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).setAdapter(styleAdapter)
        styleAdapter?.setList(styleList)
        styleAdapter?.setOnItemClickListener { adapter, view, position ->
            onStyleItemClick(adapter, view, position)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(){
            onBackClick(it)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener(){
            onSaveClick(it)
        }
    }
}
