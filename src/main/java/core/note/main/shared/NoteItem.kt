/*
 * Holds a note's ids and text plus its edit and selection flags.
 */
package core.note.main.shared

class NoteItem(val ids: IntArray, var text: String = "") {
    var isEditable = false
    var isSelected = false
}
