/*
 * Tests the bus home screen, line details and location handling. AMapLocationClient.position is
 * set to the location a request should report, and it is reset after each test. home() hosts
 * BusHomeFragment in a bare FragmentActivity. details() opens BusLineDetailActivity for a line id
 * and city code. idle advances the main looper by one second, so searches, loads and location
 * callbacks can finish before the checks.
 */
package com.garritia.ilxlajkskx.busline

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.location.service.internal.util.CurrentCity
import app.location.service.internal.util.LocationHelper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapView
import com.dj.bus.accurate.R
import common.data.core.bus.collect.CollectUtil
import java.time.Duration
import java.util.Observer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BusLineTest {
    @After
    fun tearDown() {
        stopKoin()
        // Reset so that a position set by one test does not leak into the next.
        AMapLocationClient.position = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun home(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BusHomeFragment()).commitNow()
        idle()
        return activity
    }

    private fun details(lineId: String, cityCode: String): BusLineDetailActivity {
        val intent = Intent().putExtra("busLineId", lineId).putExtra("cityCode", cityCode)
        return Robolectric.buildActivity(BusLineDetailActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun count(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun homeShowsLocatedCityFindsLineAndOpensDetails() {
        // The given position must become the home city, and its code 021 must be the cityCode
        // passed on to details.
        AMapLocationClient.position = AMapLocation("上海市", "上海市", "黄浦区", "310101", "021")
        val home = home()
        assertEquals("上海市", text(home, R.id.tv_city))
        home.findViewById<EditText>(R.id.et_line).setText("71路")
        home.findViewById<View>(R.id.btn_search).performClick()
        idle()
        // Searching this line must find exactly one result; tapping it opens details with that
        // line's id and the located city code.
        assertEquals(1, count(home, R.id.rv_result))
        home.findViewById<RecyclerView>(R.id.rv_result).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(BusLineDetailActivity::class.java.name, started.component!!.className)
        assertEquals("310100010071", started.getStringExtra("busLineId"))
        assertEquals("021", started.getStringExtra("cityCode"))
    }

    @Test
    fun detailsShowLineReverseCollectAndUncollect() {
        val home = home()
        // home stays open so its collect list can be checked after changes made in details.
        val d = details("110100013615", "010")
        assertEquals("1路", text(d, R.id.tv_title))
        assertEquals("老山公交场站", text(d, R.id.tv_start))
        assertEquals("四惠枢纽站", text(d, R.id.tv_end))
        assertEquals(listOf("老山公交场站", "公主坟", "军事博物馆", "复兴门内", "天安门西", "王府井", "大北窑东", "四惠枢纽站"), d.stationNames)
        val map = d.findViewById<MapView>(R.id.map).map
        // One polyline for the route and one marker per station, eight here.
        assertEquals(1, map.polylines.size)
        assertEquals(8, map.markers.size)

        // Reversing swaps the two ends and the station order, so the second stop becomes the
        // former second-to-last.
        d.findViewById<View>(R.id.im_direction_reveral).performClick()
        assertEquals("四惠枢纽站", text(d, R.id.tv_start))
        assertEquals("老山公交场站", text(d, R.id.tv_end))
        assertEquals("大北窑东", d.stationNames[1])

        // Collecting stores the line by city code and id and updates the home list at once; a
        // second tap removes it again.
        d.findViewById<View>(R.id.im_collect).performClick()
        assertTrue(CollectUtil.isCollected("010", "110100013615"))
        assertEquals(1, count(home, R.id.rv_collect))
        d.findViewById<View>(R.id.im_collect).performClick()
        assertFalse(CollectUtil.isCollected("010", "110100013615"))
        assertEquals(0, count(home, R.id.rv_collect))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyStationNameFitsItsView() {
        // With native graphics, each station TextView gets a real layout.
        val list = details("310100010071", "021").findViewById<RecyclerView>(R.id.re_bus_station)
        for (t in (0 until list.childCount).map { list.getChildAt(it) as TextView }) {
            val lines = t.layout
            // Every name wraps one character per line, so the line count equals the text length.
            assertEquals(t.text.length, lines.lineCount)
            // The text height and every line's width must fit inside the view minus its compound
            // paddings; the failure message is the station name.
            assertTrue(t.text.toString(), lines.height <= t.height - t.compoundPaddingTop - t.compoundPaddingBottom &&
                (0 until lines.lineCount).all { lines.getLineWidth(it) <= t.width - t.compoundPaddingLeft - t.compoundPaddingRight })
        }
    }

    @Test
    fun unknownLineToastsErrorCode() {
        // An unknown line id makes the lookup fail, and the toast shows the error code.
        details("000", "010")
        assertEquals("线路查找失败，错误码为:1901", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun locationHelperStoresCityAndNotifies() {
        val helper = LocationHelper.instance
        val seen = mutableListOf<String>()
        val r = helper.locationResult
        // Records 1:adCode for a notification in state 1 and 0 for any other state.
        val observer = Observer { _, _ -> seen += if (r.getState() == 1) "1:${r.getCode()}" else "0" }
        helper.registerObserver(observer)
        // Sets the reported position, restarts location and allows one second for the callback.
        fun locate(p: AMapLocation?) {
            AMapLocationClient.position = p
            helper.restartLocation()
            idle()
        }
        locate(AMapLocation("北京市", "北京市", "东城区", "110101", "010"))
        assertEquals("北京市", CurrentCity.currentCity)
        // Region codes are reported at region level: 810001 comes out as 810000 and 820001 as
        // 820000.
        locate(AMapLocation("香港特别行政区", adCode = "810001"))
        locate(AMapLocation("澳门特别行政区", adCode = "820001"))
        // A position without an ad code still updates the current city but is reported as state 0.
        locate(AMapLocation("杭州市"))
        assertEquals("杭州市", CurrentCity.currentCity)
        // No position at all is also reported as state 0.
        locate(null)
        helper.deleteObserver(observer)
        assertEquals(listOf("1:110101", "1:810000", "1:820000", "0", "0"), seen)
    }
}
