/*
 * Each colour is looked up through ThemeColors from a theme attribute paired with a fallback
 * colour resource. The icon, title and footnote colours use the action-icon, level-1 and level-2
 * attributes, and no background colour is given.
 */
package com.alibaba.android.teleconf.mozi.setting.item

import android.content.Context
import unnamed.R
import unnamed.ThemeColors

/**
 * Rows of the main settings panel: with their icons, no dividers, on the panel's own background.
 */
class PrimarySettingItemViewStyle(private val context: Context) : ISettingItemViewStyle {
    override fun isIconVisible(): Boolean = true

    override fun getIconColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_action_icon_color, R.color.tele_ui_action_icon_color_dark)

    override fun getTitleColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_common_level1_base, R.color.tele_ui_common_level1_base_dark)

    override fun getFootnoteColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_common_level2_base, R.color.tele_ui_common_level2_base_dark)

    /**
     * Hints and footnotes share one colour, so a change to the level-2 attribute moves both.
     */
    override fun getHintColor(): Int = getFootnoteColor()

    override fun isDividerVisible(): Boolean = false

    override fun getBackgroundColor(): Int = 0
}
