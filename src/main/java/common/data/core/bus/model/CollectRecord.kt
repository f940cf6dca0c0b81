/*
 * A collected line as stored; all fields are nullable and default to null, and CollectUtil builds
 * its key from cityCode and busLineId.
 */
package common.data.core.bus.model

data class CollectRecord(
    val title: String? = null,
    val busLineId: String? = null,
    val startPosition: String? = null,
    val endPosition: String? = null,
    val cityCode: String? = null,
    val customTitle: String? = null
)

/** Posted on EventBus when a line is collected or uncollected. */
class CollectChangedEvent
