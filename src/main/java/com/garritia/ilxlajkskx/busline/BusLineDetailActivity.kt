/*
 * Shows one bus line, identified by the `busLineId` and `cityCode` intent extras, on an AMap map
 * with a horizontal list of its stations, and lets the user reverse the direction and add or
 * remove the line from the saved collection. `initView` reads the extras and sets up the views,
 * then `initMap` starts an asynchronous line search. `onBusLineSearched` fills the header and
 * starts a route search between the line's first and last coordinates. It also draws the line on
 * the map after a delay. `onBusRouteSearched` fills `stationNames`, which the direction button
 * later reverses and the collect button reads through the start and end labels.
 */
package com.garritia.ilxlajkskx.busline

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.busline.BusStationItem
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.BusStep
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteBusLineItem
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dj.bus.accurate.R
import com.transit.app.busline.adapter.BusStationAdapter
import com.transit.app.base.BaseActivity

import common.data.core.bus.collect.CollectUtil
import common.data.core.bus.collect.DefaultTitle
import common.data.core.bus.model.CollectChangedEvent
import common.data.core.bus.model.CollectRecord
import common.data.core.bus.overlay.BusLineOverlay
import common.ui.util.ClickBinder
import common.core.util.ImmersiveBar
import common.core.util.ToastUtils

import org.greenrobot.eventbus.EventBus

class BusLineDetailActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener,AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {

    /**
     * Assigned in `initView` before `initMap` runs; the lifecycle overrides forward to it, so it
     * must exist before `onResume`.
     */
    private lateinit var   mapView: MapView

    private var aMap: AMap? = null
    private var busLineQuery: BusLineQuery? = null

    private var busLineResult: BusLineResult? = null
    var cityCode: String? = null
    private val searchMode= 1
    var busLineId: String? = null

    private var busLineItems: List<BusLineItem>? = null

    private var busRouteResult: BusRouteResult? = null
    /**
     * Holds the stations shown in the list, with the start and end labels added at the head and
     * tail. It is cleared on each route result and replaced by a reversed copy when the direction
     * button is pressed.
     */
    var stationNames: MutableList<String> = mutableListOf()

    private val stationAdapter = BusStationAdapter()
    private  var routeSearch: RouteSearch? = null
    /**
     * Bound to the main looper so the delayed overlay drawing runs on the UI thread.
     */
    private val drawHandler = Handler(Looper.getMainLooper())



    override fun getLayoutId(): Int {
        return R.layout.activity_bus_line_detail
    }

    override fun initView(savedInstanceState: Bundle?) {


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        busLineId = intent.getStringExtra("busLineId")
        cityCode = intent.getStringExtra("cityCode")

        println("传过来数据busLineId"+busLineId+"----cityCode"+cityCode)

        // Missing extras are passed on as empty strings, so the lookup gets no nulls.
        isCollected = CollectUtil.isCollected(cityCode.orEmpty(), busLineId.orEmpty())
        if(isCollected) {
            findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.ic_collect)
        } else {
            findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.ic_uncollect)
        }

        mapView = findViewById(R.id.map)
        // `MapView` needs its `onCreate` call before `mapView.map` is read in `initMap`.
        mapView.onCreate(savedInstanceState)

        initMap()
        findViewById<RecyclerView>(R.id.re_bus_station).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.re_bus_station).adapter = stationAdapter

        // 反转线路方向
        ClickBinder.bind(findViewById<AppCompatImageView>(R.id.im_direction_reveral),object : ClickBinder.ClickAction {
            override fun onClick() {
                // An empty list means no route result has arrived yet, so nothing is swapped. With
                // ["A","B","C"], start becomes "C", end becomes "A" and the list becomes
                // ["C","B","A"]. A second press restores the original order.
                if (stationNames.size>0){
                    findViewById<AppCompatTextView>(R.id.tv_start).text = stationNames[stationNames.size-1]
                    findViewById<AppCompatTextView>(R.id.tv_end).text = stationNames[0]
                    stationNames = stationNames.reversed().toMutableList()
                    stationAdapter.updateStations(stationNames)
                    findViewById<RecyclerView>(R.id.re_bus_station).smoothScrollToPosition(0)
                }

            }
        })


        ClickBinder.bind(findViewById<AppCompatImageView>(R.id.im_collect),object : ClickBinder.ClickAction {
            override fun onClick() {
                // Removal matches only on line id and city code. Both branches post
                // `CollectChangedEvent` so other screens can refresh their collection views.
                if(isCollected) {
                    isCollected = false
                    ToastUtils.showShort("取消收藏成功")
                    findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.ic_uncollect)
                    // Collecting again then stores DefaultTitle.get() as on the first collect.
                    customTitle = DefaultTitle.get()
                    CollectUtil.delete(CollectRecord(busLineId=busLineId, cityCode=cityCode))
                    EventBus.getDefault().post(CollectChangedEvent())
                } else {
                    isCollected = true
                    ToastUtils.showShort("收藏成功")
                    findViewById<AppCompatImageView>(R.id.im_collect).setImageResource(R.mipmap.ic_collect)
                    if(customTitle.isNullOrEmpty()) {  //没有自定义标题时
                        // The title and both end names are read from the labels at click time, so
                        // a reversed direction is saved as shown.
                        CollectUtil.add(CollectRecord(title = findViewById<TextView>(R.id.tv_title).text.toString(), busLineId=busLineId, startPosition = findViewById<AppCompatTextView>(R.id.tv_start).text.toString(), endPosition = findViewById<AppCompatTextView>(R.id.tv_end).text.toString(), cityCode = cityCode, customTitle = DefaultTitle.get()))
                    } else {
                        CollectUtil.add(CollectRecord(title = findViewById<TextView>(R.id.tv_title).text.toString(), busLineId=busLineId, startPosition = findViewById<AppCompatTextView>(R.id.tv_start).text.toString(), endPosition = findViewById<AppCompatTextView>(R.id.tv_end).text.toString(), cityCode = cityCode, customTitle = customTitle))
                    }

                    EventBus.getDefault().post(CollectChangedEvent())
                }
            }
        })

    }


    /**
     * Read when collecting: an empty value makes the record store `DefaultTitle.get()`.
     */
    var customTitle: String = ""
    private var isCollected = false



    fun setupMap(){
        aMap!!.setOnMarkerClickListener(this)
        aMap!!.setInfoWindowAdapter(this)
    }

    fun searchBusRoute(searchMode: Int,
                               mode: Int, mStartPoint: LatLonPoint,
                               mEndPoint: LatLonPoint) {
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        // `showBusLineInfo` always passes the field value, so that path always sends the query.
        // Any other mode sends nothing.
        if (searchMode == this.searchMode) {
            val query = RouteSearch.BusRouteQuery(fromAndTo,
                mode, cityCode, 0)
            // The result arrives in `onBusRouteSearched`; if `routeSearch` failed to construct,
            // the safe call skips the search.
            routeSearch?.calculateBusRouteAsyn(query)
        }
    }



    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {

    }

    override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {

    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {

    }
    fun initMap() {
        // Map listeners are registered only once, even if `initMap` runs again.
        if(aMap == null) {
            aMap = mapView.map
            setupMap()
        }
        // If construction throws, routeSearch stays null, the error is only printed and no route
        // search is sent.
        try { val routeSearch = RouteSearch(this)
            this.routeSearch = routeSearch
            routeSearch.setRouteSearchListener(this) } catch (e: AMapException) {
            e.printStackTrace()
        }

        searchBusLine()
    }
    fun searchBusLine() {
        // Kept in a field so `onBusLineSearched` can discard results whose query is not this one.
        busLineQuery = BusLineQuery(busLineId, BusLineQuery.SearchType.BY_LINE_ID, cityCode)
        try {
            BusLineSearch(this, busLineQuery).apply {
                setOnBusLineSearchListener(this@BusLineDetailActivity)
                searchBusLineAsyn()
            } } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    override fun onBusLineSearched(busLineResult: BusLineResult?, Code: Int) {

        // 1000 is treated as success. Any other code shows a toast with the code.
        if (Code == 1000) {
            if (busLineResult != null && busLineResult.query != null
                && busLineResult.query == busLineQuery) {
                if (busLineResult.query
                        .category == BusLineQuery.SearchType.BY_LINE_ID ||
                    busLineResult.query.category == BusLineQuery.SearchType.BY_LINE_NAME) {
                    // Clears earlier overlays before the new line is drawn.
                    aMap?.clear()
                    this.busLineResult = busLineResult
                    busLineItems = busLineResult.busLines
                    busLineItems?.let {
                        if (it.size > 0) {
                            // Only the first returned line is used; it sets the labels and starts
                            // the route search that fills the station list.
                            showBusLineInfo(it[0], 1)
                            // 延时在地图上绘制第一条线路
                            drawHandler.postDelayed({
                                // `busLineItems` is read when the runnable runs, 500 ms later, not
                                // when it is posted.
                                val busLineOverlay = BusLineOverlay(this, aMap, busLineItems!![0])
                                busLineOverlay.drawLine()
                                busLineOverlay.drawStations()
                                busLineOverlay.zoomToBounds()
                            }, 500)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(  "对不起，没有搜索到相关数据！")
            }
        } else {
            ToastUtils.showShort(  "线路查找失败，错误码为:$Code")
        }

    }

    /**
     * Returning false leaves the map's default marker-click handling in place.
     */
    override fun onMarkerClick(p0: Marker): Boolean {
        return false
    }

    /**
     * Returning null from both adapter methods leaves the map's own info window in use.
     */
    override fun getInfoWindow(p0: Marker): View? {
        return null
    }

    override fun getInfoContents(p0: Marker): View? {
        return null
    }
     /**
     * 公交路线搜索返回
     * @param result
     * @param Code
     */
    override fun onBusRouteSearched(result: BusRouteResult?, Code: Int) {

        if (Code == 1000) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {

                    busRouteResult = result
                    stationNames.clear()

                    // Fills `stationNames` from the first path whose single step carries a bus
                    // line with this `busLineId`.
                    paths@ for (busPath: BusPath in busRouteResult!!.paths) {

                        for (busStep: BusStep in busPath!!.steps) {
                            // Paths with more than one step are skipped.
                            if (busPath.steps.size == 1) {
                                val busLines: List<RouteBusLineItem> = busStep!!.busLines
                                for (busLineItem: RouteBusLineItem in busLines) {
                                    if (busLineItem.busLineId == busLineId){

                                        // Stations come from the step's `busLine`, not from the
                                        // matched entry in `busLines`.
                                        val busLineItems = busStep!!.busLine.passStations
                                        for (busStationItem: BusStationItem in busLineItems) {
                                            stationNames.add(busStationItem.busStationName)
                                        }
                                        // The first matching path gives the stations; later
                                        // paths would only repeat them.
                                        break@paths
                                    }
                                }
                            }
                        }
                    }

                    println("规划路线--找到站点个数结束---"+stationNames.size)
                    // With no matching path, the empty-state layout replaces both the station list
                    // and the map.
                    if (stationNames.size == 0){
                        findViewById<LinearLayout>(R.id.ll_empty_info).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.re_bus_station).visibility = View.GONE
                        findViewById<MapView>(R.id.map).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_info).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.re_bus_station).visibility = View.VISIBLE
                        findViewById<MapView>(R.id.map).visibility = View.VISIBLE
                        // Adds the displayed start and end names. A path with 3 pass stations
                        // therefore yields 5 entries, and the direction button relies on these
                        // ends.
                        stationNames.add(0,findViewById<AppCompatTextView>(R.id.tv_start).text.toString().trim())    //头部插入起点
                        stationNames.add(findViewById<AppCompatTextView>(R.id.tv_end).text.toString().trim())         //尾部插入终点
                        stationAdapter.updateStations(stationNames)
                    }

                } else {
                    // The query succeeded but found no paths, so the same empty state is shown.
                    findViewById<LinearLayout>(R.id.ll_empty_info).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.re_bus_station).visibility = View.GONE
                    findViewById<MapView>(R.id.map).visibility = View.GONE
                }
            } else {
                ToastUtils.showShort(  "对不起，没有搜索到相关数据！")
            }
        } else {
            ToastUtils.showShort(  "线路查找失败，错误码为:$Code")
        }

    }

    fun showBusLineInfo(item: BusLineItem, searchMode: Int) {
        try {
            val namelist = item.busLineName.split("(")
            findViewById<TextView>(R.id.tv_title).text = namelist[0]
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_title).text = item.busLineName
        }

       findViewById<AppCompatTextView>(R.id.tv_start).text = item.originatingStation
        findViewById<AppCompatTextView>(R.id.tv_end).text = item.terminalStation

        val points = item.directionsCoordinates
        // With no coordinates, no route search is sent. The station list then stays empty and the
        // empty state is never toggled.
        if (points.isNotEmpty()) {
            val startPos = points[0]
            val endPos = points[points.size - 1]
            // The first and last direction coordinates are the route ends, and 0 is passed as the
            // route mode.
            searchBusRoute(this.searchMode, 0, startPos, endPos)
        }

    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending overlay draw so it cannot run against a destroyed map view.
        drawHandler.removeCallbacksAndMessages(null)
        mapView.onDestroy()
    }

    override fun setupStatusBar() {
        // Pads the top bar first, then applies the immersive status bar setup.
        ImmersiveBar.padTop(this,findViewById<RelativeLayout>(R.id.rl_top))
        ImmersiveBar.setup(this)
    }

}
