/*
 * Each colour is looked up through ThemeColors from a theme attribute paired with a fallback
 * colour resource. The title, footnote and background fallbacks differ from the primary rows'
 * fallbacks, while the attributes are the same.
 */
package com.alibaba.android.teleconf.mozi.setting.item

import android.content.Context
import unnamed.R
import unnamed.ThemeColors

/**
 * Rows of the secondary settings pages (more settings, licence details): text only, divided, on
 * the cell background.
 */
class SecondarySettingItemViewStyle(private val context: Context) : ISettingItemViewStyle {
    override fun isIconVisible(): Boolean = false

    /**
     * The icon colour is still resolved though icons are hidden; it uses the same attribute and
     * fallback as the primary rows.
     */
    override fun getIconColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_action_icon_color, R.color.tele_ui_action_icon_color_dark)

    override fun getTitleColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_common_level1_base, R.color.final_ui_common_level1_base_color)

    override fun getFootnoteColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_common_level2_base, R.color.ui_common_level2_base_color)

    override fun getHintColor(): Int = getFootnoteColor()

    override fun isDividerVisible(): Boolean = true

    /**
     * Unlike the primary rows, a real background colour is returned here, from the cell-item
     * attribute.
     */
    override fun getBackgroundColor(): Int =
        ThemeColors.getThemeColor(context, R.attr.tele_ui_attr_cell_item_bg_color, R.color.final_ui_common_bg_z1_color)
}
