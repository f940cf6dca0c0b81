/*
 * Maps a numeric weather code to a mipmap icon resource id, falling back to an "unknown" icon for
 * codes it does not list.
 */
package app.location.service.internal.util

import com.dj.bus.accurate.R

object ResourceIdMap {

    // 返回代码对应的资源 ID
    @JvmStatic
    fun getResourceId(weatherCode: Int): Int {
        // Codes 11, 12, 21–28, 37–43, negatives and anything above 46 fall through to
        // weather_unknown.
        return when (weatherCode) {
            0 -> R.mipmap.weather_0
            1 -> R.mipmap.weather_1
            2 -> R.mipmap.weather_2
            3 -> R.mipmap.weather_3
            4 -> R.mipmap.weather_4
            5 -> R.mipmap.weather_5
            6 -> R.mipmap.weather_6
            7 -> R.mipmap.weather_7
            8 -> R.mipmap.weather_8
            9 -> R.mipmap.weather_9
            10 -> R.mipmap.weather_10
            13 -> R.mipmap.weather_13
            14 -> R.mipmap.weather_14
            15 -> R.mipmap.weather_15
            16 -> R.mipmap.weather_16
            17 -> R.mipmap.weather_17
            18 -> R.mipmap.weather_18
            19 -> R.mipmap.weather_19
            20 -> R.mipmap.weather_20
            // Some codes share an icon: 29 and 35 both use weather_29, and 45 and 46 both use
            // weather_45.
            29, 35 -> R.mipmap.weather_29
            30 -> R.mipmap.weather_30
            31 -> R.mipmap.weather_31
            // Codes 32, 34 and 36 reuse the icons for 18, 13 and 20 instead of having their own.
            32 -> R.mipmap.weather_18
            33 -> R.mipmap.weather_33
            34 -> R.mipmap.weather_13
            36 -> R.mipmap.weather_20
            44 -> R.mipmap.weather_44
            45, 46 -> R.mipmap.weather_45
            else -> R.mipmap.weather_unknown
        }
    }
}
