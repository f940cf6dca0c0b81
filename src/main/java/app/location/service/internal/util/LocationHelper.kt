/*
 * Wraps the AMap location client in a singleton Observable that reports one location fix at a
 * time. Construction configures a one-shot, high-accuracy request that also returns an address.
 * Each callback goes to handleLocation, which saves the city via CurrentCity and fills the shared
 * locationResult: state 1 with a region code on success, state 0 on failure. It then notifies
 * observers and stops the client. locationResult is changed in place and never reset, so fields
 * that a later fix does not write keep their earlier values. A main-thread handler in the
 * companion fills the same result from messages 2 and 1.
 */
package app.location.service.internal.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import app.storage.service.CityCodeTable
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.data.model.LocationResult
import com.data.model.CityIdResult
import com.app.base.AppHelper
import java.util.Observable
import java.util.Observer

/**
 * 高德 API 高精度定位
 */
class LocationHelper : Observable() {
    /**
     * 高德定位客户端
     */
    lateinit var mLocationClient: AMapLocationClient
    /**
     * 高德定位设置类
     */
    lateinit var mLocationOption: AMapLocationClientOption
    /**
     * 初始化高德定位配置
     */
    fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(AppHelper.context)
        // Every callback from this client is routed to handleLocation through locationListener.
        mLocationClient!!.setLocationListener(locationListener)
        //设置定位参数
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Once mode delivers a single fix per startLocation, so each restartLocation produces one
        // callback.
        mLocationOption!!.setOnceLocation(true)

        //设置单次精确定位
        mLocationOption!!.setOnceLocationLatest(true)
        //设置是否返回地址信息
        mLocationOption!!.setNeedAddress(true)
        //设置请求超时时间
        mLocationOption!!.setHttpTimeOut(10000)
        mLocationClient!!.setLocationOption(mLocationOption)
    }
    /**
     * 重启定位
     */
    fun restartLocation() {
        // Stopping before starting makes each call issue a fresh one-shot request, even if one is
        // already running.
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }

    /**
     * The single result object shared by every notification; observers read it from the helper
     * after being notified.
     */
    val locationResult = LocationResult()


    /**
     * 定位监听
     */
    private val locationListener =
        AMapLocationListener { aMapLocation -> handleLocation(aMapLocation) }

    /**
     * This runs after locationListener is initialised, because Kotlin runs initializers in
     * declaration order; placed above it, initLocation would register a null listener.
     */
    init {
        initLocation()
    }

    private fun handleLocation(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // errorCode 0 means AMap produced a fix; any other code takes the failure branch with
            // state 0.
            if (aMapLocation.errorCode == 0) {
                Log.e(
                    "LocationUtils",
                    "province:" + aMapLocation.province + "=city:" + aMapLocation.city + "=cityCode:" + aMapLocation.cityCode + "=district" + aMapLocation.district
                )
                // The city is saved before the adCode check, so it persists even when this
                // callback is then reported as a failure.
                CurrentCity.currentCity = aMapLocation.city
                // A fix with an empty adCode counts as a failure: only state becomes 0, and city,
                // code and the other fields keep earlier values.
                if (TextUtils.isEmpty(aMapLocation.adCode)) {
                    Log.e("LocationUtils", "失败" + aMapLocation.errorInfo)
                    //失败结果
                    locationResult.setState(0)
                    setChanged()
                    notifyObservers()
                } else {
                    //成功结果
                    if (aMapLocation.city.contains("香港")) {
                        // Hong Kong and Macau get the fixed codes 810000 and 820000 instead of
                        // adCode; province and district are not written here, so they keep
                        // whatever an earlier fix left.
                        locationResult.setCity(aMapLocation.city)
                        locationResult.setState(1)
                        locationResult.setCode("810000")
                    } else if (aMapLocation.city.contains("澳门")) {
                        locationResult.setCity(aMapLocation.city)
                        locationResult.setState(1)
                        locationResult.setCode("820000")
                    } else {
                        locationResult.setProvince(aMapLocation.province)
                        locationResult.setCity(aMapLocation.city)
                        locationResult.setDistrict(aMapLocation.district)
                        locationResult.setState(1)
                        // All other locations report AMap's adCode as the code.
                        locationResult.setCode(aMapLocation.adCode)
                    }
                    // setChanged must come first, or notifyObservers sends nothing.
                    setChanged()
                    notifyObservers()
                }
            } else {
                //显示错误信息
                Log.e(
                    "LocationUtils", "location Error, ErrCode:"
                            + aMapLocation.errorCode + ", errInfo:"
                            + aMapLocation.errorInfo
                )
                //失败结果
                locationResult.setState(0)
                setChanged()
                notifyObservers()
            }
        }
        //结束后停止定位
        if (mLocationClient != null) {
            // This runs for every callback, including a null location, which notifies nobody.
            mLocationClient!!.stopLocation()
        }
    }

    /**
     * 注册监听类
     */
    fun registerObserver(observer: Observer) {
        // Observers get update(helper, null), so they must read locationResult from the helper
        // itself.
        addObserver(observer)
    }

    companion object {
        /**
         * The lazy, synchronized singleton; first access builds the helper and configures the
         * client but starts no fix.
         */
        val instance: LocationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationHelper() }

        /**
         * Message 2 maps a CityIdResult cid to a city name through CityCodeTable and reports state
         * 1; message 1 reports state 0; any other what value is ignored.
         */
        private val handler: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
            when (msg.what) {
                2 -> {
                    val result = msg.obj as CityIdResult
                    val city: String? = CityCodeTable.getCityName(result.getCid())
                    // A null name throws NullPointerException here, before any state is set or
                    // observers are notified.
                    Log.e("LocationUtils==", city!!)
                    instance.locationResult.setState(1)
                    instance.locationResult.setCity(city)
                    instance.setChanged()
                    instance.notifyObservers()
                }
                1 -> {
                    instance.locationResult.setState(0)
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks every message as handled, including ignored codes.
            true
        }
    }
}
