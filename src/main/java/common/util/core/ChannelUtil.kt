/*
 * Reads the manifest meta-data value CHANNEL as text; a missing meta-data block or key gives null,
 * and a numeric value comes back as its string.
 */
package common.util.core

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    // The channel from the manifest's application meta-data CHANNEL.
    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString()
}
