/*
 * save adds or rewrites a note, collect deletes a note's ids and texts, and allIds parses the
 * stored list back into numbers, skipping empty pieces.
 */
package core.note.main.shared

import common.util.core.PrefsStore

// Notes live in PrefsStore: "note_ids" lists the ids, "note_<id>" holds each text.
object NoteIds {
    private const val IDS = "note_ids"

    fun key(id: Int) = "note_$id"

    fun allIds(): IntArray =
        PrefsStore.getString(IDS).orEmpty().split(',').filter { it.isNotEmpty() }.map { it.toInt() }.toIntArray()

    fun emptyIds() = IntArray(0)

    /**
     * Rewrites the list without the note's ids first, then clears each of those texts by writing
     * null.
     */
    fun collect(note: NoteItem) {
        store(allIds().filter { it !in note.ids })
        note.ids.forEach { PrefsStore.putString(key(it), null) }
    }

    // A note without ids gets a new one; otherwise its text is replaced.
    fun save(note: NoteItem, text: String) {
        val ids = allIds()
        // A new id is one above the largest stored: stored ids 2 and 5 give 6, and an empty list
        // gives 1.
        val id = note.ids.firstOrNull() ?: ((ids.maxOrNull() ?: 0) + 1)
        PrefsStore.putString(key(id), text)
        if (id !in ids) store(ids.toList() + id)
    }

    private fun store(ids: List<Int>) = PrefsStore.putString(IDS, ids.joinToString(","))
}
