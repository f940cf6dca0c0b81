/*
 * Hosts a four-tab bottom bar in which each tab swaps its own fragment into the fl_content
 * container. A tab's fragment is created the first time that tab is opened, or recovered after
 * recreation, and is kept in one of four nullable fields. Switching tabs hides every known
 * fragment and shows the chosen one, all in a single transaction. The isSelected flag on each
 * tab's LinearLayout marks the current tab: resetTabs clears all four, and the click handler then
 * marks its own. initViews recovers restored fragments and opens tab one, and back presses finish
 * the activity only when two arrive within two seconds.
 */
package com.galrovio.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.dj.bus.accurate.R
import com.garritia.ilxlajkskx.busline.BusHomeFragment
import com.garritia.ilxlajkskx.busline.TwoFragment
import com.garritia.ilxlajkskx.callsettings.CallReminderFragment
import com.garritia.ilxlajkskx.notebook.NotebookFragment
import com.galrovio.ui.base.BaseActivity

import common.core.util.ImmersiveBar
import common.core.util.ToastUtils

class MainActivity : BaseActivity() {

    /**
     * Epoch milliseconds of the last back press that showed the exit toast. It starts at 0, so the
     * first press always falls outside the two-second window.
     */
    private var lastBackPressTime = 0L

    /**
     * The layout must contain fl_content and the ll_, tv_ and iv_ views for all four tabs, because
     * they are looked up by id throughout this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // After a recreation the restored tab fragments are taken back instead of added again.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is BusHomeFragment -> oneFragment = fragment
            is TwoFragment -> twoFragment = fragment
            is NotebookFragment -> threeFragment = fragment
            is CallReminderFragment -> fourFragment = fragment
        }
        // Must be non-null before showDefaultTab, which asserts it with !! and would throw on
        // null.
        if (oneFragment == null) {
            oneFragment = BusHomeFragment()
        }
        showDefaultTab()
        // Every tab handler runs the same steps in order: ignore the current tab, hide all
        // fragments, reset tab visuals, then add or show this tab's fragment and mark the tab, all
        // committed together.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // A click on the tab already shown returns early, so it does not restyle the tabs or
            // build a transaction.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            ImmersiveBar.setup(this) //状态栏字体和图标设为深色
            if (oneFragment == null) {
                oneFragment = BusHomeFragment()
                transaction.add(R.id.fl_content, oneFragment!!)
            } else {
                transaction.show(oneFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.selectedColor))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_one_selected)

            findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
            // commit only schedules the transaction, so the fragment switch happens after this
            // click handler returns.
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            ImmersiveBar.setup(this) //状态栏字体和图标设为深色
            if (twoFragment == null) {
                twoFragment = TwoFragment()
                transaction.add(R.id.fl_content, twoFragment!!)
            } else {
                transaction.show(twoFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.selectedColor))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_two_selected)

            findViewById<LinearLayout>(R.id.ll_two).setSelected(true)
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            ImmersiveBar.setup(this) //状态栏字体和图标设为深色
            // Here show runs even right after add. A newly added fragment is not hidden, so the
            // result matches tabs one and two.
            if (threeFragment == null) {
                threeFragment = NotebookFragment()
                transaction.add(R.id.fl_content, threeFragment!!)
            }
            transaction.show(threeFragment!!)
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.selectedColor))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_three_selected)

            findViewById<LinearLayout>(R.id.ll_three).setSelected(true)
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabs()
            ImmersiveBar.setup(this) //状态栏字体和图标设为深色
            if (fourFragment == null) {
                fourFragment = CallReminderFragment()
                transaction.add(R.id.fl_content, fourFragment!!)
            }
            transaction.show(fourFragment!!)
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.selectedColor))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_four_selected)
            findViewById<LinearLayout>(R.id.ll_four).setSelected(true)
            transaction.commit()
        }

    }

    override fun onLoadData() {
    }

    /**
     * Null until the tab is first opened or restored in initViews. Once set, a fragment is only
     * hidden or shown and never removed, so each tab keeps its state across switches.
     */
    var oneFragment: BusHomeFragment? = null
    var twoFragment: TwoFragment? = null
    var threeFragment: NotebookFragment? = null
    var fourFragment: CallReminderFragment? = null

    /**
     * Clears every tab's selected flag, text colour and icon. Callers then style only the tab
     * being opened, so this call must come before that styling.
     */
    private fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(false)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tabNormal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tabNormal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tabNormal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tabNormal))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_one_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_two_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_three_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_four_normal)
    }

    /**
     * Queues a hide for each fragment that exists and skips tabs with no fragment yet. Hiding the
     * fragment about to be shown is fine, because its show is queued later in the same transaction
     * and runs last.
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        if (oneFragment != null) {
            transaction.hide(oneFragment!!)
        }
        if (twoFragment != null) {
            transaction.hide(twoFragment!!)
        }
        if (threeFragment != null) {
            transaction.hide(threeFragment!!)
        }
        if (fourFragment != null) {
            transaction.hide(fourFragment!!)
        }
    }

    /**
     * Shows tab one, adding it unless it was restored; restored tabs are hidden.
     */
    private fun showDefaultTab() {
        ImmersiveBar.setup(this) //状态栏字体和图标设为深色

        val transaction = supportFragmentManager.beginTransaction()
        // A restored fragment is already in the fragment manager, and adding it a second time
        // would throw.
        if (oneFragment!!.isAdded) {
            hideAllFragments(transaction)
            transaction.show(oneFragment!!)
        } else {
            transaction.add(R.id.fl_content, oneFragment!!)
        }
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.selectedColor))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_one_selected)
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Bound to the looper of the thread that constructs the activity. onDestroy drops everything
     * still queued on it.
     */
    private val handler = Handler()




    override fun onDestroy() {
        super.onDestroy()
        // 清理资源
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * super.onBackPressed is deliberately not called, so the default finish cannot run on the
     * first press. The lint check for the missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, presses at 10000 and 11500 ms differ by 1500, so the second one finishes. A
        // press at 12500 after one at 10000 differs by 2500, so it only shows the toast again and
        // restarts the window; a gap of exactly 2000 still finishes.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            // 第一次按下返回键
            ToastUtils.showToast("再按一次退出程序")
            lastBackPressTime = currentTimeMillis
        } else {
            // 退出程序
            finish()
        }
    }



    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
}
