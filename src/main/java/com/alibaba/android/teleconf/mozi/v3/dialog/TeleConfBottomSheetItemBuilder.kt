/*
 * Extends the action-sheet item builder with a decor text and a red-dot flag, and can copy the
 * common fields of an existing builder.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog

import android.content.Context
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder

class TeleConfBottomSheetItemBuilder : DtActionSheetItemBuilder {
    @JvmField
    var decorText: String? = null
    private val context: Context

    // When false, the item shows a red dot that is hidden once the item is clicked.
    @JvmField
    var hideRedDot = true

    constructor(context: Context) : super(context) {
        this.context = context
    }

    /**
     * Copies the id, content, footnote, style, clickability, icon font and enabled state;
     * decorText stays null and hideRedDot stays true.
     */
    constructor(builder: DtActionSheetItemBuilder, context: Context) : this(context) {
        setId(builder.id)
        setContentText(builder.getContentText())
        setFootnoteText(builder.getFootnoteText())
        setStyle(builder.getStyle())
        setClickable(builder.isClickable())
        setIconFont(builder.getIconFont())
        setEnable(builder.isEnable())
    }
}
