/*
 * Lists notes with their text and a menu icon, hidden for notes that are not editable and swapped
 * for another image when the note is selected.
 */
package com.garritia.ilxlajkskx.notebook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.accurate.R
import core.note.main.shared.NoteItem

class NoteAdapter : BaseQuickAdapter<NoteItem, BaseViewHolder>(R.layout.item_note) {
    init {
        // Taps on the menu icon go to the adapter's child-click listener, not to the item click
        // listener.
        addChildClickViewIds(R.id.slr_note_menu)
    }

    override fun convert(holder: BaseViewHolder, item: NoteItem) {
        holder.setText(R.id.tv_note_text, item.text)
            .setGone(R.id.slr_note_menu, !item.isEditable)
            .setImageResource(R.id.slr_note_menu, if (item.isSelected) R.mipmap.slr_note_selected else R.mipmap.slr_note_menu)
    }
}
