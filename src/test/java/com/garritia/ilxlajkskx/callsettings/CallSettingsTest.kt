/*
 * Drives the call-reminder flow: CallReminderFragment's settings, the time and style pickers it
 * starts for results, the delayed CallRingActivity it schedules, and that ring screen itself. Each
 * picker is built as its own activity, so its result is handed back by hand with receiveResult. In
 * setUp, ShadowMediaPlayer is given media info for every source, so the ring sound can be prepared
 * and played.
 */
package com.garritia.ilxlajkskx.callsettings

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dj.bus.accurate.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallSettingsTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every media source is reported as 60 s long with no preparation delay, so preparing and
        // playing succeed at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first so the RecyclerView has laid out its holders; without a layout,
     * findViewHolderForAdapterPosition has nothing to return.
     */
    private fun RecyclerView.tap(position: Int) {
        idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun savedCallRingsAfterChosenMinutes() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = CallReminderFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        // Time grid: single selection, the last tap wins.
        val grid = view.findViewById<RecyclerView>(R.id.rcv_time_item)
        // Tapping position 3 and then 2 must leave only position 2 selected.
        grid.tap(3)
        grid.tap(2)
        assertEquals(listOf(false, false, true, false, false), (grid.adapter as TimeAdapter).data.map { it.isSelected })
        // Time through the picker, started with the current time: the grid follows its result.
        view.click(R.id.rl_select_time)
        // The time picker is started for a result with the current time, 20, which is grid
        // position 2.
        val timeRequest = shadowOf(host.get()).nextStartedActivityForResult.intent
        assertEquals(20, timeRequest.getIntExtra("time", 0))
        val timePicker = Robolectric.buildActivity(TimeSelectActivity::class.java, timeRequest).setup().get()
        timePicker.findViewById<RecyclerView>(R.id.rcv_time_item).tap(4)
        // Tapping position 4 in the picker returns 40, and the returned result moves the grid
        // selection to position 4.
        shadowOf(host.get()).receiveResult(timeRequest, shadowOf(timePicker).resultCode, shadowOf(timePicker).resultIntent)
        assertEquals(listOf(false, false, false, false, true), (grid.adapter as TimeAdapter).data.map { it.isSelected })

        view.click(R.id.rl_select_people)
        // Chooses item 1 of the people list and item 2 of the number list; the ring intent later
        // carries these choices.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        view.click(R.id.rl_select_number)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        // Ring is switched on and cb_shock is left as it is, so the ring intent later carries
        // voice true and vibration false.
        view.findViewById<CheckBox>(R.id.cb_ring).isChecked = true

        // Style through the picker, started with the current style.
        view.click(R.id.rl_select_style)
        val request = shadowOf(host.get()).nextStartedActivityForResult.intent
        // The style picker starts on the current style, 1. Tapping index 3 and saving returns
        // style 4, and the fragment's label then shows it.
        assertEquals(1, request.getIntExtra("style", 0))
        val picker = Robolectric.buildActivity(StyleSelectActivity::class.java, request).setup().get()
        picker.findViewById<RecyclerView>(R.id.rcv_style).tap(3)
        picker.findViewById<View>(R.id.tv_save).performClick()
        shadowOf(host.get()).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("来电样式4", view.findViewById<TextView>(R.id.tv_style).text.toString())

        val started = shadowOf(app)
        // Earlier started activities are cleared, so the next one seen is the one the reminder
        // timer starts.
        started.clearNextStartedActivities()
        view.click(R.id.tv_ml_click)
        // The delay follows the chosen 40 minutes: one second short, nothing has started. At the
        // full delay, CallRingActivity opens as a new task with the chosen people, number, style,
        // voice and vibration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40).minusSeconds(1))
        assertNull(started.nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val ring = started.nextStartedActivity
        assertEquals(CallRingActivity::class.java.name, ring.component!!.className)
        assertTrue(ring.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("爸爸", ring.getStringExtra("people"))
        assertEquals("10086", ring.getStringExtra("number"))
        assertEquals(4, ring.getIntExtra("style", 0))
        assertTrue(ring.getBooleanExtra("voice", false))
        assertFalse(ring.getBooleanExtra("vibration", true))
        host.destroy()
    }

    @Test
    fun ringScreenShowsCallPlaysOnlyWithVoiceAndCloses() {
        // The ring sound asset must exist and must not be empty.
        assertTrue(app.assets.openFd("ring.aac").use { it.length } > 0)
        // Two rounds: with voice, then refusing; without voice, then accepting. Either button must
        // finish the screen.
        for ((voice, button) in listOf(true to R.id.ll_call_refuse, false to R.id.ll_call_accept)) {
            val intent = Intent(app, CallRingActivity::class.java).putExtra("people", "妈妈")
                .putExtra("number", "13800000000").putExtra("style", 3).putExtra("voice", voice)
            val controller = Robolectric.buildActivity(CallRingActivity::class.java, intent).setup()
            val ring = controller.get()
            assertEquals("妈妈", ring.findViewById<TextView>(R.id.tv_people).text.toString())
            assertEquals("13800000000", ring.findViewById<TextView>(R.id.tv_number).text.toString())
            val image = ring.findViewById<ImageView>(R.id.iv_style).drawable
            // Style 3 must show the style_ring_3 image.
            assertEquals(R.mipmap.style_ring_3, shadowOf(image).createdFromResId)
            val player = ring.mediaPlayer
            // The player plays only when voice was requested; a null player counts as not playing.
            assertEquals(voice, player?.isPlaying ?: false)

            ring.findViewById<View>(button).performClick()
            assertTrue(ring.isFinishing)
            // After destroy, the player is stopped and released to END, and the activity's field
            // is cleared.
            controller.pause().stop().destroy()
            assertFalse(player?.isPlaying ?: false)
            assertNull(ring.mediaPlayer)
            if (player != null) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ringTextsAreReadableOnEveryStyle() {
        // For every style, all four texts must reach a contrast of at least 4.5 against the
        // background image.
        for (style in 1..4) {
            val intent = Intent(app, CallRingActivity::class.java).putExtra("style", style)
            val ring = Robolectric.buildActivity(CallRingActivity::class.java, intent).setup().get()
            // The top-left pixel of the style image is taken as the background colour.
            val back = (ring.findViewById<ImageView>(R.id.iv_style).drawable as BitmapDrawable).bitmap.getPixel(0, 0)
            // Each button's text is the first child of its call button layout.
            val texts = listOf(R.id.tv_people, R.id.tv_number).map { ring.findViewById<TextView>(it) } +
                listOf(R.id.ll_call_refuse, R.id.ll_call_accept).map { ring.findViewById<ViewGroup>(it).getChildAt(0) as TextView }
            for (text in texts) assertTrue("style $style", ColorUtils.calculateContrast(text.currentTextColor, back) >= 4.5)
        }
    }

    @Test
    fun styleSelectStartsOnGivenStyleAndReturnsTapped() {
        val intent = Intent(app, StyleSelectActivity::class.java).putExtra("style", 3)
        // Saving without a tap returns the style given in the intent, 3.
        val untouched = Robolectric.buildActivity(StyleSelectActivity::class.java, intent).setup().get()
        untouched.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(3, shadowOf(untouched).resultIntent.getIntExtra("selectStyle", 0))
        val picker = Robolectric.buildActivity(StyleSelectActivity::class.java, intent).setup().get()
        // Style 3 preselects index 2, so each index is one below its style number; tapping index 1
        // therefore returns style 2.
        assertEquals(listOf(false, false, true, false), picker.styleList!!.map { it.isSelected })
        picker.findViewById<RecyclerView>(R.id.rcv_style).tap(1)
        picker.findViewById<View>(R.id.tv_save).performClick()
        // Result code 103 marks a style result, and the time picker answers with 102.
        assertEquals(103, shadowOf(picker).resultCode)
        assertEquals(2, shadowOf(picker).resultIntent.getIntExtra("selectStyle", 0))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun timeSelectStartsOnGivenTimeAndReturnsTapped() {
        val intent = Intent(app, TimeSelectActivity::class.java).putExtra("time", 20)
        val picker = Robolectric.buildActivity(TimeSelectActivity::class.java, intent).setup().get()
        assertEquals(listOf(false, false, true, false, false), picker.timeList!!.map { it.isSelected })
        // The time picker answers on tap, with no save step: index 4 returns 40 with result code
        // 102, and the picker finishes.
        picker.findViewById<RecyclerView>(R.id.rcv_time_item).tap(4)
        assertEquals(102, shadowOf(picker).resultCode)
        assertEquals(40, shadowOf(picker).resultIntent.getIntExtra("selectTime", 0))
        assertTrue(picker.isFinishing)
    }
}
