// Stand-in for the AMap search SDK's core classes; the SDK needs AMap's servers, so searches are
// answered from stubs/resources/amap/buslines.txt (city|cityCode|lineId|name|station@lat,lng;...).
package com.amap.api.services.core

import android.os.Handler
import android.os.Looper
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusStationItem

/**
 * Only a message is kept here, unlike AMap's AMapException, which also carries an error code read
 * with getErrorCode.
 */
class AMapException(message: String? = null) : Exception(message) {
    companion object {
        const val CODE_AMAP_SUCCESS = 1000
        /** Code of a search that nothing in the data matches. */
        const val CODE_AMAP_NO_MATCH = 1901
    }
}

data class LatLonPoint(val latitude: Double, val longitude: Double)

internal object StubLines {
    /** Each line with the name of its city. */
    val lines: List<Pair<String, BusLineItem>> by lazy {
        StubLines::class.java.getResourceAsStream("/amap/buslines.txt")!!.bufferedReader(Charsets.UTF_8).readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }.map { row ->
                val (city, code, id, name, stations) = row.split("|")
                city to BusLineItem(id, name, code, stations.split(";").map {
                    val (station, lat, lng) = it.split("@", ",")
                    BusStationItem(station, LatLonPoint(lat.toDouble(), lng.toDouble()))
                })
            }
    }

    fun inCity(city: String?) = lines.filter { it.first == city || it.second.cityCode == city }.map { it.second }

    fun answer(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }
}
