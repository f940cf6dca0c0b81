/*
 * Builds one NoteItem per id in the given order, each holding just that id, with a missing text
 * read as empty.
 */
package u3075u419u419u419u304du304du3042u3042u304du3042.u419u3075u304du419u3075u3075u3042u3042u304du304d

import common.util.core.PrefsStore
import core.note.main.shared.NoteIds
import core.note.main.shared.NoteItem

// Loads the stored notes of the given ids.
object NoteLoader {
    fun load(ids: IntArray): List<NoteItem> =
        ids.map { NoteItem(intArrayOf(it), PrefsStore.getString(NoteIds.key(it)).orEmpty()) }
}
