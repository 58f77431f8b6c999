/*
 * The filter panel holds one item, the filter switch, highlighted while the presenter reports the
 * filter feature as on. A tap flips that state through the presenter and rebinds the list.
 */
package com.alibaba.android.teleconf.mozi.biz.beautify.fragment

import owt.conference.videoeffect.beautify.BeautyFilterFeature
import unnamed.BeautifyItem
import unnamed.R
import unnamed.ResourceUtils
import unnamed.isTrue

/** The filter panel: the filter switch. */
class TeleBeautifyPanelFilterFragment : TeleBeautifyPanelAbsFragment() {

    override fun buildItems(): List<BeautifyItem> {
        val switchItem = BeautifyItem(0, BeautyFilterFeature.Filter, "", ResourceUtils.getString(R.string.dt_conf_filter))
        switchItem.highlighted = presenter?.getBeautyParamValue(BeautyFilterFeature.Filter).isTrue()
        return listOf(switchItem)
    }

    override fun onItemClick(item: BeautifyItem) {
        val presenter = presenter ?: return
        // The new state is the inverse of the presenter's stored value rather than of the item's
        // flag, so the switch toggles correctly even when the item is stale.
        item.highlighted = !presenter.getBeautyParamValue(BeautyFilterFeature.Filter).isTrue()
        presenter.updateBeautyParamValue(BeautyFilterFeature.Filter, item.highlighted, true)
        refreshItems()
    }
}
