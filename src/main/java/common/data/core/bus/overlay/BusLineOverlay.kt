/*
 * Each method adds to the map on its own: the path as a polyline, a titled marker per station, or
 * a camera move. Each does nothing when aMap is null, and the context argument is not used.
 */
package common.data.core.bus.overlay

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.core.LatLonPoint

/** Draws a bus line on the map: its path, a marker per station, and the camera on both. */
class BusLineOverlay(context: Context, private val aMap: AMap?, private val busLineItem: BusLineItem) {
    private fun LatLonPoint.toLatLng() = LatLng(latitude, longitude)

    fun drawLine() {
        // Path points are converted from the search API's LatLonPoint to the map's LatLng and
        // drawn in one fixed color.
        aMap?.addPolyline(PolylineOptions().addAll(busLineItem.directionsCoordinates.map { it.toLatLng() }).color(Color.parseColor("#1E88E5")))
    }

    fun drawStations() {
        for (station in busLineItem.busStations) {
            aMap?.addMarker(MarkerOptions().position(station.latLonPoint.toLatLng()).title(station.busStationName))
        }
    }

    fun zoomToBounds() {
        val points = busLineItem.directionsCoordinates
        // An empty path leaves the camera where it is.
        if (points.isEmpty()) return
        val builder = LatLngBounds.builder()
        points.forEach { builder.include(it.toLatLng()) }
        // 50 is the padding, in pixels, kept around the bounds.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
    }
}
