/*
 * Binds one bottom-sheet item builder to a row view. The text, footnote, red dot and decor text
 * are shown or hidden from the builder, and then colors and text sizes are taken from the
 * builder's style. The four child views are looked up once when the holder is created and may each
 * be null, so every use is guarded. hideRedDot lets the adapter hide the dot on click without
 * rebinding.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter
import unnamed.ActionSheetAlternateStyle
import unnamed.ActionSheetHeaderStyle
import unnamed.ActionSheetItemStyle
import unnamed.ActionSheetNormalStyle
import unnamed.ContextActionSheetStyle
import unnamed.TeleConfResources
import unnamed.TeleUiResources
import unnamed.ThemeColors

class TeleConfBottomSheetViewHolder(v: View?) : CommonAdapter.ViewHolder<TeleConfBottomSheetItemBuilder>(
    v
) {
    /**
     * Each of these is null when the row layout lacks the matching id, and bind then skips that
     * view.
     */
    private val contentText: TextView?
    private val footnoteText: TextView?
    private val redDot: ImageView?
    private val decorText: TextView?

    init {
        contentText = v?.findViewById(TeleConfResources.IdResources.conf_bottom_sheet_item_content)
        footnoteText = v?.findViewById(TeleConfResources.IdResources.conf_bottom_sheet_item_footnote)
        redDot = v?.findViewById(TeleConfResources.IdResources.conf_bottom_sheet_item_reddot)
        decorText = v?.findViewById(TeleConfResources.IdResources.conf_bottom_sheet_item_decor_text)
    }

    override fun bind(t: TeleConfBottomSheetItemBuilder?) {
        if (t == null) {
            return
        }
        // Set on every bind because holders are reused for other items.
        itemView.isClickable = t.isClickable()
        if (contentText != null) {
            contentText.setText(t.getContentText())
        }
        // Visibility is set in both branches so a reused row never keeps another item's footnote.
        if (t.hasFootnoteText()) {
            if (footnoteText != null) {
                footnoteText.visibility = View.VISIBLE
            }
            if (footnoteText != null) {
                footnoteText.setText(t.getFootnoteText())
            }
        } else {
            if (footnoteText != null) {
                footnoteText.visibility = View.GONE
            }
        }
        // A false hideRedDot shows the dot; hideRedDot() below can hide it again until the next
        // bind.
        if (t.hideRedDot) {
            if (redDot != null) {
                redDot.visibility = View.GONE
            }
        } else {
            if (redDot != null) {
                redDot.visibility = View.VISIBLE
            }
        }
        // The decor text is made visible only when it is non-empty. Otherwise it is hidden.
        if (!TextUtils.isEmpty(t.decorText)) {
            if (decorText != null) {
                decorText.visibility = View.VISIBLE
            }
            if (decorText != null) {
                decorText.text = t.decorText
            }
        } else {
            if (decorText != null) {
                decorText.visibility = View.GONE
            }
        }
        // With a null style, colors and sizes stay as the views last had them.
        val style = t.getStyle()
        if (style != null) {
            val ctx = itemView.context ?: return
            val res = ctx.resources
            val actionSheetStyle = ContextActionSheetStyle(ctx, style)
            if (contentText != null) {
                var contentColor = ContextCompat.getColor(
                    actionSheetStyle.context,
                    actionSheetStyle.contentTextColorRes
                )
                // With the flag on, the color comes from a theme attribute chosen by style: header
                // uses level 3, and item and normal use level 1. Any other style, such as the
                // alternate one, keeps the color from contentTextColorRes, which is also passed to
                // resolveAttrColor.
                if (actionSheetStyle.isFlagEnabled) {
                    val ss = actionSheetStyle.style
                    if (ss is ActionSheetHeaderStyle) {
                        contentColor = ThemeColors.resolveAttrColor(
                            actionSheetStyle.context,
                            TeleUiResources.Attrs.tele_ui_attr_common_level3_base,
                            actionSheetStyle.contentTextColorRes
                        )
                    } else if (ss is ActionSheetItemStyle || ss is ActionSheetNormalStyle) {
                        contentColor = ThemeColors.resolveAttrColor(
                            actionSheetStyle.context,
                            TeleUiResources.Attrs.tele_ui_attr_common_level1_base,
                            actionSheetStyle.contentTextColorRes
                        )
                    }
                }
                contentText.setTextColor(contentColor)
            }
            if (contentText != null) {
                // getDimensionPixelSize already returns pixels, so the size is set in px to avoid
                // scaling it a second time.
                contentText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    res.getDimensionPixelSize(style.contentTextSizeRes).toFloat()
                )
            }
            if (footnoteText != null) {
                var footnoteColor = ContextCompat.getColor(
                    actionSheetStyle.context,
                    actionSheetStyle.footnoteTextColorRes
                )
                // The footnote mapping differs from the content one: item uses level 2, while
                // header, normal and alternate use level 3.
                if (actionSheetStyle.isFlagEnabled) {
                    val ss = actionSheetStyle.style
                    if (ss is ActionSheetItemStyle) {
                        footnoteColor = ThemeColors.resolveAttrColor(
                            actionSheetStyle.context,
                            TeleUiResources.Attrs.tele_ui_attr_common_level2_base,
                            actionSheetStyle.footnoteTextColorRes
                        )
                    } else if (ss is ActionSheetHeaderStyle || ss is ActionSheetNormalStyle || ss is ActionSheetAlternateStyle) {
                        footnoteColor = ThemeColors.resolveAttrColor(
                            actionSheetStyle.context,
                            TeleUiResources.Attrs.tele_ui_attr_common_level3_base,
                            actionSheetStyle.footnoteTextColorRes
                        )
                    }
                }
                footnoteText.setTextColor(footnoteColor)
            }
            if (footnoteText != null) {
                footnoteText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    res.getDimensionPixelSize(style.footnoteTextSizeRes).toFloat()
                )
            }
        }
    }

    fun hideRedDot() {
        // Only the view changes; the builder's hideRedDot stays false, so the next bind of that
        // item shows the dot again.
        if (redDot != null && redDot.visibility == View.VISIBLE) {
            redDot.visibility = View.GONE
        }
    }
}
