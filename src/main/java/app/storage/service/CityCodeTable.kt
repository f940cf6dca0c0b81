/*
 * Looks up a display name for six fixed cids; any other cid, or null, gives null.
 */
package app.storage.service

/** City names by weather city id (cid). */
object CityCodeTable {
    private val names = mapOf(
        "101010100" to "北京市", "101020100" to "上海市", "101280101" to "广州市",
        "101280601" to "深圳市", "101320101" to "香港", "101330101" to "澳门"
    )

    fun getCityName(cid: String?): String? = names[cid]
}
