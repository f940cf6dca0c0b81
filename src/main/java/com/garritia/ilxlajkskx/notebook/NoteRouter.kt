/*
 * Edits a note in a platform AlertDialog around a plain EditText, so no layout file is needed;
 * Cancel closes it with no effect.
 */
package com.garritia.ilxlajkskx.notebook

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.dj.bus.accurate.R
import core.note.main.shared.NoteIds
import core.note.main.shared.NoteItem
import core.note.main.shared.PageView

object NoteRouter {
    // Edits the note's text in a dialog; saving stores it and tells the page.
    fun open(activity: Activity, note: NoteItem, pageView: PageView) {
        val input = EditText(activity).apply {
            id = android.R.id.edit
            setText(note.text)
        }
        AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton(R.string.note_save) { _, _ ->
                NoteIds.save(note, input.text.toString())
                // The page is told only after NoteIds.save returns, and only on Save.
                pageView.onStatusChanged("add")
            }
            .setNegativeButton(R.string.note_cancel, null)
            .show()
    }
}
