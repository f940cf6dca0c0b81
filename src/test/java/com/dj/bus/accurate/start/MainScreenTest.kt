/*
 * Drives MainActivity's bottom tabs, its back-press exit and the entries on the second tab. main
 * is created lazily with setup(), so each test gets its own activity on first use. tap clicks and
 * then drains the main looper, so fragment transactions and dialogs are done before the
 * assertions.
 */
package com.dj.bus.accurate.start

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.ui.activity.FeedbackActivity
import com.dj.bus.accurate.R
import com.galrovio.ui.MainActivity
import com.galrovio.ui.MessageDialogFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @After fun tearDown() { stopKoin() }

    private fun tap(id: Int) { main.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun color(id: Int) = main.findViewById<TextView>(id).currentTextColor

    @Test fun tabsSwitchAndKeepTheirFragments() {
        // The first tab starts selected: tv_one is in selectedColor and oneFragment is visible.
        val sel = main.getColor(R.color.selectedColor)
        assertEquals(sel, color(R.id.tv_one))
        assertTrue(main.oneFragment!!.isVisible)
        // Visiting every tab creates all four fragments, and only the current one is left shown.
        tap(R.id.ll_two); tap(R.id.ll_three); tap(R.id.ll_four)
        val frags = listOf(main.oneFragment!!, main.twoFragment!!, main.threeFragment!!, main.fourFragment!!)
        assertEquals(listOf(true, true, true, false), frags.map { it.isHidden })
        assertEquals(sel, color(R.id.tv_four))
        assertEquals(main.getColor(R.color.tabNormal), color(R.id.tv_one))
        tap(R.id.ll_two)
        // Returning to a tab reuses its fragment instead of creating a new one.
        assertSame(frags[1], main.twoFragment)
        assertEquals(listOf(true, false, true, true), frags.map { it.isHidden })
        val count = main.supportFragmentManager.fragments.size
        // Tapping the current tab again adds no fragment and changes no visibility.
        tap(R.id.ll_two)
        assertEquals(count, main.supportFragmentManager.fragments.size)
        assertEquals(listOf(true, false, true, true), frags.map { it.isHidden })
        assertEquals(sel, color(R.id.tv_two))
    }

    @Test fun recreatedMainKeepsOneFragmentPerTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Only tab three is opened before recreation, so afterwards the manager must hold exactly
        // the first and third fragments.
        controller.get().findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun tabs() = again.supportFragmentManager.fragments.filter { it.id == R.id.fl_content }
        // Recreation must not add duplicates: the restored fragments in fl_content are the ones
        // held by oneFragment and threeFragment.
        assertEquals(listOf(again.oneFragment, again.threeFragment), tabs())
        // After recreation tab one is shown and tab three is hidden; tapping tab three then swaps
        // them.
        assertEquals(listOf(false, true), tabs().map { it.isHidden })
        again.findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), tabs().map { it.isHidden })
    }

    @Test fun secondBackWithinTwoSecondsExits() {
        // The first back press only shows the exit hint toast and keeps the activity.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A second press, with no clock time advanced in between, finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test fun secondTabEntries() {
        tap(R.id.ll_two)
        val two = main.twoFragment!!
        // Taps an entry on the second tab and returns the intent it started.
        fun open(id: Int) = two.requireView().findViewById<View>(id).performClick()
            .let { shadowOf(main).nextStartedActivity }
        val feedback = open(R.id.tv_feedback)
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        // Plain feedback carries no jubao_type, while the complaint entry passes 11.
        assertFalse(feedback.hasExtra("jubao_type"))
        val complaint = open(R.id.tv_complaint)
        assertEquals(FeedbackActivity::class.java.name, complaint.component!!.className)
        assertEquals(11, complaint.getIntExtra("jubao_type", 0))
        two.requireView().findViewById<View>(R.id.tv_about).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The about dialog is a MessageDialogFragment in the second tab's child manager under the
        // tag about, and it shows the cc string.
        val about = two.childFragmentManager.findFragmentByTag("about") as MessageDialogFragment
        assertTrue(about.dialog!!.isShowing)
        assertEquals(main.getString(R.string.cc), about.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
    }
}
