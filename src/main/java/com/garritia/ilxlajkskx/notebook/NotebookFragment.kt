/*
 * Shows the stored notes in a RecyclerView and runs an edit mode in which items can be selected,
 * all selected at once, and removed after a confirmation dialog. loadNotes reads notes through
 * NoteLoader for NoteIds.allIds(), and always calls exitEditMode first, so a reload comes back
 * with editing and selection cleared. Selection lives on each NoteItem's isSelected flag, and
 * updateSelectionCount recounts it into selectedCount. That count then drives the select-all icon,
 * the counter text and whether delete is enabled. The fragment passes itself to NoteRouter.open,
 * and refreshData or an "add" status reload the list.
 */
package com.garritia.ilxlajkskx.notebook

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.bus.accurate.R
import core.action.util.attachContent
import core.action.util.runAction
import core.action.util.runItemAction
import core.common.util.ClickBinder
import common.util.core.PrefsStore
import common.core.util.ToastUtils as Toaster
import common.core.util.ImmersiveBar
import core.note.main.shared.ConfirmDialog
import core.note.main.shared.NoteIds
import core.note.main.shared.NoteItem
import core.note.main.shared.PageView
import u3075u419u419u419u304du304du3042u3042u304du3042.u419u3075u304du419u3075u3075u3042u3042u304du304d.NoteLoader

class NotebookFragment: BaseFragment(), PageView {
    private var adapter: NoteAdapter? = null

    /**
     * Number of adapter items whose isSelected is true. updateSelectionCount recomputes it,
     * exitEditMode resets it to 0, and the delete and select-all handlers branch on whether it is
     * zero.
     */
    private var selectedCount = 0
    /**
     * Ids given to the new NoteItem when the add button is tapped; it starts as NoteIds.emptyIds()
     * and is not reassigned in this class.
     */
    private var selectionIds: IntArray = NoteIds.emptyIds()
    /**
     * The last list returned by NoteLoader; item clicks index into it by adapter position, which
     * holds because loadNotes hands the same list to adapter.setList.
     */
    private var notes: List<NoteItem> = ArrayList()
    /**
     * Created on the first confirmed delete request and reused after that; its listener is
     * replaced on every delete click, so only the latest one runs.
     */
    private var deleteDialog: ConfirmDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_notebook

    override fun initViews() {
        // This flag is what onResume checks, and clears, before attaching content.
        PrefsStore.put("is_note_na", true)
        ImmersiveBar.padTop(requireActivity(), requireView().findViewById(R.id.rl_notebook_top))
        ImmersiveBar.setup(requireActivity())
        ClickBinder.bind(requireView().findViewById(R.id.iv_notebook_add), ClickBinder.Action {
            requireActivity().runAction {
                NoteRouter.open(requireActivity(), NoteItem(ids = selectionIds), this@NotebookFragment)
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.iv_notebook_edit), ClickBinder.Action {
            requireActivity().runAction {
                // The edit panel's visibility serves as the edit-mode flag: GONE means not
                // editing, so the click enters edit mode, otherwise it leaves it.
                if (requireView().findViewById<LinearLayout>(R.id.ly_edit_funciton).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.ly_edit_funciton).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.iv_notebook_edit).text = "取消"
                    // adapter is only created further down in initViews, but this code runs on a
                    // click, after initViews has finished, so the !! finds it set.
                    for (i in 0 until adapter?.data!!.size) {
                        adapter?.data!![i].isEditable = true
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    exitEditMode()
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.tv_delete), ClickBinder.Action {
            requireActivity().runAction {
                // With nothing selected, a toast is shown and the dialog is not opened.
                if (selectedCount == 0) {
                    Toaster.show("请选择要删除的照相")
                } else {
                    if (deleteDialog == null) {
                        deleteDialog = ConfirmDialog(requireActivity(), "是否删除照相")
                    }
                    deleteDialog!!.setOnDeleteListener(object : ConfirmDialog.OnDeleteListener {
                        override fun delete() {
                            // On confirm, each selected item is passed to NoteIds.collect.
                            // loadNotes then re-reads NoteIds.allIds() and also leaves edit mode.
                            for (i in 0 until adapter?.data!!.size) {
                                if (adapter?.data!![i].isSelected) {
                                    NoteIds.collect(adapter?.data!![i])
                                }
                            }
                            loadNotes()
                        }
                    })
                    deleteDialog!!.show()
                }
            }
        })
        adapter = NoteAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_notebook).adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        requireView().findViewById<ImageView>(R.id.iv_all_selector).setOnClickListener {
            onSelectAllClick(it)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        requireActivity().runItemAction {
            // The position comes from the adapter but is used on notes; both hold the same list
            // after loadNotes.
            NoteRouter.open(requireActivity(), notes[position], this@NotebookFragment)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.slr_note_menu -> {
                // Toggles one item, then updateSelectionCount recounts the whole list rather than
                // adjusting by one. For example, with 2 of 3 selected, tapping the third gives 3
                // and the all-selected icon.
                this.adapter?.data!![position].isSelected = !this.adapter?.data!![position].isSelected
                this.adapter?.notifyDataSetChanged()
                updateSelectionCount()
            }
        }
    }

    override fun refreshData() {
        loadNotes()
    }

    private fun exitEditMode() {
        requireView().findViewById<LinearLayout>(R.id.ly_edit_funciton).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.iv_notebook_edit).text = "编辑"
        // Clears both flags on every item so the next edit session starts with nothing selected.
        // The counter, icon and delete button are then reset by hand to match selectedCount = 0.
        for (i in 0 until adapter?.data!!.size) {
            adapter?.data!![i].isEditable = false
            adapter?.data!![i].isSelected = false
            adapter?.notifyDataSetChanged()
        }
        selectedCount = 0
        requireView().findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.slr_note_menu)
        requireView().findViewById<TextView>(R.id.tv_selector_number).text = "已选0个"
        requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = false
    }

    // Selects every item when nothing is selected, otherwise clears the selection.
    private fun onSelectAllClick(view: View) {
        // Decided once before the loop, so every item gets the same value. With 0 of 4 selected,
        // all four become selected; with 1 of 4, all are cleared.
        val selectAll = selectedCount == 0
        for (i in 0 until adapter?.data!!.size) {
            if (selectAll) {
                adapter?.data!![i].isSelected = true
            } else {
                adapter?.data!![i].isSelected = false
            }
            adapter?.notifyDataSetChanged()
            updateSelectionCount()
        }
    }

    private fun updateSelectionCount() {
        selectedCount = 0
        for (i in 0 until adapter?.data!!.size) {
            if (adapter?.data!![i].isSelected) {
                selectedCount++
            }
        }
        // With 3 of 3 selected the selected icon is shown; with 2 of 3 the menu icon is shown.
        if (selectedCount == adapter?.data!!.size) {
            requireView().findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.slr_note_selected)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.slr_note_menu)
        }
        requireView().findViewById<TextView>(R.id.tv_selector_number).text = "已选${selectedCount}个"
        requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = selectedCount > 0
    }

    private fun loadNotes() {
        // Edit mode is left before the list is replaced, so the panel, counter and delete button
        // match the reloaded data.
        exitEditMode()
        notes = NoteLoader.load(NoteIds.allIds())
        // Both branches set the list; an empty result also installs the empty layout and hides the
        // edit button.
        if (notes.isNotEmpty()) {
            adapter?.setList(notes)
            requireView().findViewById<TextView>(R.id.iv_notebook_edit).visibility = View.VISIBLE
        } else {
            adapter?.setList(notes)
            adapter?.setEmptyView(R.layout.item_note_empty)
            requireView().findViewById<TextView>(R.id.iv_notebook_edit).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Since initViews sets the flag on each view creation, content is attached only at the
        // first resume after it, not on later resumes.
        if (PrefsStore.getBoolean("is_note_na")) {
            PrefsStore.put("is_note_na", false)
            requireActivity().attachContent(requireView().findViewById(R.id.fl_container))
        }
    }

    override fun onStatusChanged(status: String) {
        when (status) {
            "add" -> {
                exitEditMode()
                loadNotes()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
