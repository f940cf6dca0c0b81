/*
 * A single callback through which a page is handed status text.
 */
package core.note.main.shared

interface PageView {
    fun onStatusChanged(status: String)
}
