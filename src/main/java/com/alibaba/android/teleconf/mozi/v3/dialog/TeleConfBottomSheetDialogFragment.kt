/*
 * Shows a vertical list of bottom-sheet items inside a dialog and reports the tapped row to a
 * DialogInterface listener. The caller hands over the items, dialog and listener through setItems
 * before the view is created, because onViewCreated builds the adapter from the items list at that
 * moment. A click or long click on a clickable row passes the dialog and the row's adapter
 * position to the listener, then dismisses the dialog. The list is also handed to a parent
 * container fragment of the fixed-theme type.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkui.rvcommon.AdapterListener
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment
import unnamed.TeleConfResources

class TeleConfBottomSheetDialogFragment : DingtalkBaseFragment() {
    var items: List<TeleConfBottomSheetItemBuilder> = emptyList()
    var dialog: DialogInterface? = null
    var clickListener: DialogInterface.OnClickListener? = null
    /**
     * Must run before onViewCreated for the items to appear. A later call still changes the dialog
     * and listener that clicks use, since those are read when a click happens.
     */
    fun setItems(
        items: List<TeleConfBottomSheetItemBuilder>,
        dialog: DialogInterface?,
        listener: DialogInterface.OnClickListener?
    ) {
        this.items = items
        this.dialog = dialog
        clickListener = listener
    }

    override fun getLayoutId(): Int {
        return TeleConfResources.LayoutResources.layout_conf_bottom_sheet_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerListView = view.findViewById<RecyclerView>(TeleConfResources.IdResources.conf_bottom_sheet_dialog_root)
        if (recyclerListView != null) {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerListView.layoutManager = layoutManager
        }
        if (recyclerListView != null) {
            recyclerListView.itemAnimator = DefaultItemAnimator()
        }
        if (recyclerListView != null) {
            val adapter = TeleConfBottomSheetDialogAdapter(items)
            adapter.listener = object : AdapterListener<TeleConfBottomSheetItemBuilder> {
                override fun onItemClick(itemHolder: CommonAdapter.ViewHolder<*>?, t: Any?) {
                    // The position is reported instead of the builder, so the listener's which
                    // index equals the item's index in items. adapterPosition can be
                    // RecyclerView.NO_POSITION (-1) while the list is changing.
                    if (itemHolder != null && clickListener != null) {
                        clickListener!!.onClick(dialog, itemHolder.adapterPosition)
                    }
                    // The dialog is dismissed even when no listener is set.
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }

                // A long click is reported exactly like a click.
                override fun onItemLongClick(itemHolder: CommonAdapter.ViewHolder<*>?, t: Any?) {
                    if (itemHolder != null && clickListener != null) {
                        clickListener!!.onClick(dialog, itemHolder.adapterPosition)
                    }
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }
            }
            recyclerListView.adapter = adapter
        }
        val parentFragment = parentFragment
        // recyclerListView can still be null here when the layout lacks that id.
        if (parentFragment is AbstractFixedThemeBottomSheetDialogContainerFragment) {
            parentFragment.bindScrollView(recyclerListView)
        }
    }

    companion object
}
