// Stand-in for the AMap bus line search, which needs AMap's servers: answered from the stand-in's
// line data, code 1000 with the lines found, CODE_AMAP_NO_MATCH when none is.
package com.amap.api.services.busline

import android.content.Context
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.StubLines

class BusStationItem(val busStationName: String, val latLonPoint: LatLonPoint)

open class BusLineItem(val busLineId: String, val busLineName: String, val cityCode: String, val busStations: List<BusStationItem>) {
    val originatingStation get() = busStations.first().busStationName
    val terminalStation get() = busStations.last().busStationName
    val directionsCoordinates get() = busStations.map { it.latLonPoint }
}

data class BusLineQuery(val queryString: String?, val category: SearchType, val city: String?) {
    enum class SearchType { BY_LINE_ID, BY_LINE_NAME }
}

class BusLineResult(val query: BusLineQuery, val busLines: List<BusLineItem>)

/**
 * This stub ignores the context, while the AMap SDK's search uses it to read the app's API key
 * from the manifest before it queries AMap's servers.
 */
class BusLineSearch(context: Context, private val query: BusLineQuery?) {
    private var listener: OnBusLineSearchListener? = null

    fun setOnBusLineSearchListener(l: OnBusLineSearchListener?) { listener = l }

    fun searchBusLineAsyn() {
        val q = query ?: return
        val found = StubLines.inCity(q.city).filter {
            if (q.category == BusLineQuery.SearchType.BY_LINE_ID) it.busLineId == q.queryString
            else !q.queryString.isNullOrEmpty() && it.busLineName.contains(q.queryString)
        }
        StubLines.answer {
            if (found.isEmpty()) listener?.onBusLineSearched(null, AMapException.CODE_AMAP_NO_MATCH)
            else listener?.onBusLineSearched(BusLineResult(q, found), AMapException.CODE_AMAP_SUCCESS)
        }
    }

    interface OnBusLineSearchListener { fun onBusLineSearched(result: BusLineResult?, code: Int) }
}
