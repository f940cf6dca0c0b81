/*
 * Drives NotebookFragment inside a bare AppCompatActivity under Robolectric by clicking its
 * buttons and the AlertDialogs they open, then checks the adapter's data and the texts on screen.
 * Each interaction is followed by idle(), so work posted to the main looper has run before
 * anything is asserted. add() types a note into the add dialog and confirms it, and row() lays out
 * the list so a bound row can be fetched. Calling open() a second time builds a new activity and
 * fragment, so the last check in the first test shows that the deletion outlived the first
 * fragment. Koin's global context is stopped after every test so that none of it carries into the
 * next.
 */
package com.garritia.ilxlajkskx.notebook

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dj.bus.accurate.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotebookFragmentTest {
    /**
     * Reassigned by every open(), so all the helpers act on the most recently opened fragment.
     */
    private lateinit var root: View

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NotebookFragment()
        // commitNow attaches the fragment synchronously, which lets requireView succeed right
        // after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        root = fragment.requireView()
    }

    private fun click(id: Int) { root.findViewById<View>(id).performClick(); idle() }
    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun dialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
    }
    private fun adapter() = root.findViewById<RecyclerView>(R.id.recycler_notebook).adapter as NoteAdapter
    private fun row(i: Int): View {
        val rv = root.findViewById<RecyclerView>(R.id.recycler_notebook)
        // Without an exact measure and layout the RecyclerView binds no view holders,
        // findViewHolderForAdapterPosition gives null and the !! throws; the row asked for must
        // fit in the 1080 by 1920 area.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun add(note: String) {
        click(R.id.iv_notebook_add)
        // The add dialog's input is looked up by android.R.id.edit, so its EditText must carry
        // that id.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<EditText>(android.R.id.edit).setText(note)
        dialogOk()
    }

    @Test
    fun addSelectDeleteAndReload() {
        open()
        // On an empty list the adapter shows its empty view and the edit button stays hidden.
        assertTrue(adapter().hasEmptyView())
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_notebook_edit).visibility)

        add("买菜"); add("开会")
        assertEquals(listOf("买菜", "开会"), adapter().data.map { it.text })

        click(R.id.iv_notebook_edit)
        assertEquals("取消", text(R.id.iv_notebook_edit))
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.slr_note_menu).visibility)
        // With nothing selected, delete only shows a toast and opens no dialog.
        click(R.id.tv_delete)
        assertEquals("请选择要删除的照相", ShadowToast.getTextOfLatestToast())

        // Tapping a row's slr_note_menu in edit mode selects it, which updates the counter and
        // enables delete.
        row(0).findViewById<View>(R.id.slr_note_menu).performClick(); idle()
        assertEquals("已选1个", text(R.id.tv_selector_number))
        assertTrue(root.findViewById<View>(R.id.tv_delete).isEnabled)
        click(R.id.tv_delete)
        // Confirming removes only the selected note and ends edit mode, so the edit button's label
        // is restored.
        dialogOk()
        assertEquals(listOf("开会"), adapter().data.map { it.text })
        assertEquals("编辑", text(R.id.iv_notebook_edit))

        open()
        assertEquals(listOf("开会"), adapter().data.map { it.text })
    }

    @Test
    fun selectAllThenClear() {
        open()
        add("一"); add("二")
        click(R.id.iv_notebook_edit)
        click(R.id.iv_all_selector)
        assertTrue(adapter().data.all { it.isSelected })
        assertEquals("已选2个", text(R.id.tv_selector_number))
        // A second click on select-all clears every selection, and with none selected delete is
        // disabled again.
        click(R.id.iv_all_selector)
        assertTrue(adapter().data.none { it.isSelected })
        assertFalse(root.findViewById<View>(R.id.tv_delete).isEnabled)
    }
}
