/*
 * Feeds bottom-sheet item builders into a list whose rows use the item layout and are bound by
 * TeleConfBottomSheetViewHolder. The adapter registers itself as its base class's listener. It
 * drops clicks on null or non-clickable items, forwards the rest to the outside listener, and then
 * hides the row's red dot when the item shows one.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog

import android.view.View
import com.alibaba.android.dingtalkui.rvcommon.AdapterListener
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter
import unnamed.TeleConfResources

class TeleConfBottomSheetDialogAdapter(private val dataBuilders: List<TeleConfBottomSheetItemBuilder>) :
    CommonAdapter<TeleConfBottomSheetItemBuilder>(
        dataBuilders
    ), AdapterListener<TeleConfBottomSheetItemBuilder> {
    /**
     * Outside receiver of clicks; while it is null, every click and long click is ignored.
     */
    var listener: AdapterListener<TeleConfBottomSheetItemBuilder>? = null

    init {
        // Routes row clicks through this class first, so filtering and red-dot hiding happen
        // before forwarding.
        setAdapterListener(this)
    }

    override fun getLayoutId(): Int {
        return TeleConfResources.LayoutResources.layout_conf_bottom_sheet_item
    }

    override fun createViewHolder(v: View?): CommonAdapter.ViewHolder<TeleConfBottomSheetItemBuilder> {
        return TeleConfBottomSheetViewHolder(v)
    }

    override fun onItemClick(itemHolder: CommonAdapter.ViewHolder<*>?, t: Any?) {
        // A non-null t of another type throws ClassCastException here.
        val builder = t as TeleConfBottomSheetItemBuilder?
        val l = listener
        if (l == null || builder == null || !builder.isClickable()) {
            return
        }
        l.onItemClick(itemHolder, builder)
        // The dot is hidden only after the outside listener has run, and the builder's flag stays
        // false.
        if (!builder.hideRedDot) {
            hideRedDot(itemHolder)
        }
    }

    override fun onItemLongClick(itemHolder: CommonAdapter.ViewHolder<*>?, t: Any?) {
        val builder = t as TeleConfBottomSheetItemBuilder?
        val l = listener
        if (l == null || builder == null || !builder.isClickable()) {
            return
        }
        l.onItemLongClick(itemHolder, builder)
        if (!builder.hideRedDot) {
            hideRedDot(itemHolder)
        }
    }

    companion object {
        private fun hideRedDot(itemHolder: CommonAdapter.ViewHolder<*>?) {
            if (itemHolder is TeleConfBottomSheetViewHolder) {
                itemHolder.hideRedDot()
            }
        }
    }
}
