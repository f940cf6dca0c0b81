/*
 * Helpers for building a feedback request: an emptiness check, a device id kept per install, and
 * the installed version name.
 */
package common.core.util

import com.app.base.AppHelper
import common.util.core.PrefsStore
import java.util.UUID

object StringChecks {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}

object DeviceIdProvider {
    /** A random id made on first use and kept in PrefsStore, so it stays for this install. */
    fun obtainDeviceId(): String =
        PrefsStore.getString("device_id") ?: UUID.randomUUID().toString().also {
            PrefsStore.putString("device_id", it)
        }
}

object AppInfo {
    fun versionName(): String {
        val context = AppHelper.context
        // A null versionName becomes an empty string, so the result is never null.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
