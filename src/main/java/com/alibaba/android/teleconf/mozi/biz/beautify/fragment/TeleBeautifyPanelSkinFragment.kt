/*
 * The skin panel: item 0 is the skin on/off switch, and the rest are one icon item per
 * BeautyFilterParam except FilterLut. Tapping the switch toggles the skin feature through the
 * presenter. Tapping a parameter selects it, so the page's seek bar adjusts that parameter. While
 * started, the panel listens to the presenter for seek moves and resets, and writes the new values
 * back.
 */
package com.alibaba.android.teleconf.mozi.biz.beautify.fragment

import com.alibaba.android.teleconf.mozi.biz.beautify.TeleBeautifyView
import owt.conference.videoeffect.beautify.BeautyFilterFeature
import owt.conference.videoeffect.beautify.BeautyFilterOption
import owt.conference.videoeffect.beautify.BeautyFilterParam
import unnamed.BeautifyIconItem
import unnamed.BeautifyItem
import unnamed.R
import unnamed.ResourceUtils
import unnamed.isTrue

/**
 * The skin panel: the skin switch, then one item per skin parameter the beauty filter has (the
 * filter's LUT belongs to the filter panel). A picked parameter is what the seek bar adjusts;
 * reset clears every parameter.
 */
class TeleBeautifyPanelSkinFragment : TeleBeautifyPanelAbsFragment(), TeleBeautifyView.OnBeautyParamStateChangeListener {

    override fun buildItems(): List<BeautifyItem> {
        val switchItem = BeautifyItem(0, BeautyFilterFeature.Skin, "", ResourceUtils.getString(R.string.dt_conf_beautify))
        switchItem.highlighted = presenter?.getBeautyParamValue(BeautyFilterFeature.Skin).isTrue()
        return listOf(switchItem) + skinParams().map { BeautifyIconItem(it, "", it.name) }
    }

    /**
     * The panel is registered only between onStart and onStop, so seek moves and resets that
     * happen while it is stopped do not reach it.
     */
    override fun onStart() {
        super.onStart()
        presenter?.addOnBeautyParamStateChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        presenter?.removeOnBeautyParamStateChangeListener(this)
    }

    override fun onItemClick(item: BeautifyItem) {
        val presenter = presenter ?: return
        if (item.param == BeautyFilterFeature.Skin) {
            item.highlighted = !presenter.getBeautyParamValue(BeautyFilterFeature.Skin).isTrue()
            presenter.updateBeautyParamValue(BeautyFilterFeature.Skin, item.highlighted, true)
        } else {
            // Exactly one item ends up selected. The identity check keeps two items that compare
            // as equal from both being marked.
            items.forEach { it.selected = it === item }
            presenter.selectBeautyParam(this, item.param)
        }
        refreshItems()
    }

    /** Some parameter was moved from its default. */
    fun canReset(): Boolean = skinParams().any { presenter?.getBeautyParamValue(it) != null }

    override fun onBeautySeekValueChange(option: BeautyFilterOption, value: Float) {
        presenter?.updateBeautyParamValue(option, value, true)
    }

    override fun onBeautyValueReset() {
        // Each parameter is cleared to null without asking for an effect-changed notice, unlike a
        // seek move, which asks for one.
        skinParams().forEach { presenter?.updateBeautyParamValue(it, null, false) }
    }

    private fun skinParams(): List<BeautyFilterParam> = BeautyFilterParam.values().filter { it != BeautyFilterParam.FilterLut }
}
