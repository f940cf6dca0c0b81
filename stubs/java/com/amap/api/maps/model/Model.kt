// Stand-in for the AMap map SDK's model classes, which need AMap's native map libraries to draw.
package com.amap.api.maps.model

/**
 * Values are kept as given here, unlike AMap's LatLng, which by default limits latitude to ±90 and
 * wraps longitude into ±180.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class Marker(val position: LatLng?, val title: String?)

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    fun position(p: LatLng) = apply { position = p }
    fun title(t: String?) = apply { title = t }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0
        private set
    fun addAll(p: Iterable<LatLng>) = apply { points += p }
    fun color(c: Int) = apply { color = c }
}

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()
        fun include(p: LatLng) = apply { points += p }
        fun build() = LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
    }

    companion object { @JvmStatic fun builder() = Builder() }
}
