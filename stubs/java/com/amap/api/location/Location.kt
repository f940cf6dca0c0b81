// Stand-in for the AMap location SDK, which needs AMap's servers: the client reports the position
// set in AMapLocationClient.position (tests; or the system property amap.location =
// "city,province,district,adCode,cityCode" on start), or error code 12 when none is set.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocation(
    val city: String = "", val province: String = "", val district: String = "",
    val adCode: String = "", val cityCode: String = "",
    val errorCode: Int = 0, val errorInfo: String = "success"
)

fun interface AMapLocationListener { fun onLocationChanged(location: AMapLocation?) }

class AMapLocationClientOption {
    enum class AMapLocationMode { Hight_Accuracy }
    fun setLocationMode(m: AMapLocationMode) = this
    fun setOnceLocation(b: Boolean) = this
    fun setOnceLocationLatest(b: Boolean) = this
    fun setNeedAddress(b: Boolean) = this
    fun setHttpTimeOut(ms: Long) = this
}

class AMapLocationClient(context: Context) {
    private var listener: AMapLocationListener? = null
    private var started = false

    fun setLocationListener(l: AMapLocationListener?) { listener = l }
    /**
     * The option is ignored here, unlike AMap, which applies it, so each startLocation gives one
     * callback whatever setOnceLocation says.
     */
    fun setLocationOption(option: AMapLocationClientOption?) {}
    fun startLocation() {
        started = true
        Handler(Looper.getMainLooper()).post {
            if (started) listener?.onLocationChanged(position ?: AMapLocation(errorCode = 12, errorInfo = "no position set"))
        }
    }
    fun stopLocation() { started = false }

    companion object {
        var position: AMapLocation? = System.getProperty("amap.location")?.split(",")?.let {
            AMapLocation(it[0], it.getOrElse(1) { "" }, it.getOrElse(2) { "" }, it.getOrElse(3) { "" }, it.getOrElse(4) { "" })
        }
        var privacyAgreed = false
            private set
        @JvmStatic fun updatePrivacyShow(context: Context, contains: Boolean, show: Boolean) {}
        @JvmStatic fun updatePrivacyAgree(context: Context, agree: Boolean) { privacyAgreed = agree }
    }
}
