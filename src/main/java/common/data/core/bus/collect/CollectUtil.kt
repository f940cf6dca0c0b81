/*
 * Every operation reads and rewrites the whole JSON array, so list parses it on each call. Saving
 * posts no CollectChangedEvent, and BusHomeFragment reloads only on that event.
 */
package common.data.core.bus.collect

import com.google.gson.Gson
import common.data.core.bus.model.CollectRecord
import common.util.core.PrefsStore

/** The collected lines, kept as JSON in one PrefsStore key. */
object CollectUtil {
    private const val KEY = "collected_bus_lines"

    fun collectKey(cityCode: String, busLineId: String) = "${cityCode}_$busLineId"

    fun list(): List<CollectRecord> =
        PrefsStore.getString(KEY)?.let { Gson().fromJson(it, Array<CollectRecord>::class.java).toList() } ?: emptyList()

    /**
     * Example: cityCode 010 and busLineId 5 match the key "010_5".
     */
    fun isCollected(cityCode: String, busLineId: String) = list().any { keyOf(it) == collectKey(cityCode, busLineId) }

    /**
     * Any entry with the same key is dropped before the append, so collecting again moves the line
     * to the end and never duplicates it.
     */
    fun add(record: CollectRecord) = save(list().filter { keyOf(it) != keyOf(record) } + record)

    fun delete(record: CollectRecord) = save(list().filter { keyOf(it) != keyOf(record) })

    /**
     * A null city code and line id both become empty, so such records share the key "_".
     */
    private fun keyOf(r: CollectRecord) = collectKey(r.cityCode.orEmpty(), r.busLineId.orEmpty())

    private fun save(records: List<CollectRecord>) = PrefsStore.putString(KEY, Gson().toJson(records))
}

object DefaultTitle {
    fun get() = "我的收藏"
}
