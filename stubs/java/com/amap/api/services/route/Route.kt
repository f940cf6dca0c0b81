// Stand-in for the AMap route search, which needs AMap's servers: bus paths come from the stand-in's
// line data, one path (one step, no transfer) per line passing both points in order.
package com.amap.api.services.route

import android.content.Context
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusStationItem
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.StubLines

class RouteBusLineItem(line: BusLineItem, val passStations: List<BusStationItem>) :
    BusLineItem(line.busLineId, line.busLineName, line.cityCode, line.busStations)

class BusStep(val busLines: List<RouteBusLineItem>) {
    val busLine get() = busLines[0]
}

class BusPath(val steps: List<BusStep>)
class BusRouteResult(val paths: List<BusPath>)
class DriveRouteResult
class RideRouteResult
class WalkRouteResult

class RouteSearch(context: Context) {
    private var listener: OnRouteSearchListener? = null

    fun setRouteSearchListener(l: OnRouteSearchListener?) { listener = l }

    fun calculateBusRouteAsyn(query: BusRouteQuery) {
        val paths = StubLines.inCity(query.city).mapNotNull { line ->
            val from = line.directionsCoordinates.indexOf(query.fromAndTo.from)
            val to = line.directionsCoordinates.lastIndexOf(query.fromAndTo.to)
            if (from < 0 || to <= from) null
            else BusPath(listOf(BusStep(listOf(RouteBusLineItem(line, line.busStations.subList(from + 1, to))))))
        }
        // As the SDK does, a search that finds no path still succeeds, with no paths.
        StubLines.answer { listener?.onBusRouteSearched(BusRouteResult(paths), AMapException.CODE_AMAP_SUCCESS) }
    }

    class FromAndTo(val from: LatLonPoint, val to: LatLonPoint)
    class BusRouteQuery(val fromAndTo: FromAndTo, val mode: Int, val city: String?, val nightFlag: Int)

    interface OnRouteSearchListener {
        fun onBusRouteSearched(result: BusRouteResult?, code: Int)
        fun onDriveRouteSearched(result: DriveRouteResult?, code: Int)
        fun onRideRouteSearched(result: RideRouteResult?, code: Int)
        fun onWalkRouteSearched(result: WalkRouteResult?, code: Int)
    }
}
