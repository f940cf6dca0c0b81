/*
 * Stores the current city name in PrefsStore; reads fall back to "北京市" when the saved value is
 * null or empty.
 */
package app.location.service.internal.util

import common.util.core.PrefsStore

object CurrentCity {
    var currentCity: String
        get() {
            val savedCity = PrefsStore.getString("getCurrenCity")
            return if (savedCity.isNullOrEmpty()) "北京市" else savedCity
        }
        set(value) {
            PrefsStore.putString("getCurrenCity", value)
        }
}
