// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which needs AMap's servers and native map
// libraries: the map is a plain view whose AMap keeps what is drawn (lines, markers, camera).
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val map = AMap()
    /**
     * These lifecycle calls do nothing here, unlike AMap's MapView, which needs them to run and
     * release its map.
     */
    fun onCreate(state: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onSaveInstanceState(state: Bundle) {}
    fun onDestroy() {}
}

class AMap {
    val polylines = mutableListOf<PolylineOptions>()
    val markers = mutableListOf<Marker>()
    var camera: CameraUpdate? = null
        private set
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null

    fun addPolyline(options: PolylineOptions) { polylines += options }
    fun addMarker(options: MarkerOptions) = Marker(options.position, options.title).also { markers += it }
    fun moveCamera(update: CameraUpdate) { camera = update }
    fun clear() { polylines.clear(); markers.clear() }
    /**
     * The listener is stored but never called here, unlike AMap, which calls it when a marker is
     * tapped.
     */
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }

    interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }
}

class CameraUpdate(val bounds: LatLngBounds, val padding: Int)

object CameraUpdateFactory {
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds, padding)
}

object MapsInitializer {
    var privacyAgreed = false
        private set
    var privacyShown = false
        private set
    @JvmStatic fun updatePrivacyAgree(context: Context, agree: Boolean) { privacyAgreed = agree }
    @JvmStatic fun updatePrivacyShow(context: Context, contains: Boolean, show: Boolean) { privacyShown = contains && show }
}
