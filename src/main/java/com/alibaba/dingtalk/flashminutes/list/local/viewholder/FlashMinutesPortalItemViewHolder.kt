/*
 * Holds the views of one portal list row for the adapter to fill; each is null until assigned. The
 * inner KeywordTextView makes keyword tag views from the row view's context.
 */
package com.alibaba.dingtalk.flashminutes.list.local.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.dingtalkui.widget.loading.DtLoadingViewIft
import com.alibaba.dingtalk.flashminutes.base.AbstractBaseRecyclerViewAdapter
import unnamed.R

/** A row of the portal lists: cover, title, time, duration, keywords, record state and days left. */
class FlashMinutesPortalItemViewHolder(
    context: Context?,
    itemView: View,
    adapter: AbstractBaseRecyclerViewAdapter
) : FlashMinutesBaseViewHolder(context, itemView, adapter) {
    var coverView: ImageView? = null
    var titleView: TextView? = null
    var createTimeView: TextView? = null
    var moreMenuView: View? = null
    var keywordsLayout: FlashMinutesKeywordsLayout? = null
    var durationView: TextView? = null
    var recordingView: View? = null
    var recordStatusView: TextView? = null
    var convertLoadingView: DtLoadingViewIft? = null
    var signatureView: View? = null
    var remainDaysView: TextView? = null
    var remainDaysLayout: View? = null
    /**
     * The tag maker that a FlashMinutesKeywordsLayout takes through setCustomTextView; null until
     * assigned.
     */
    var customTextView: KeywordTextView? = null

    /** Makes the tag view of one keyword. */
    inner class KeywordTextView {
        fun create(keyword: String): TextView {
            // Built from the row view's context, so each tag resolves the same resources as the
            // row.
            val textView = TextView(itemView.context)
            textView.text = keyword
            textView.setTextColor(itemView.context.getColor(R.color.ui_common_level3_base_color))
            // Right padding is in pixels and keeps 16 px between neighbouring tags.
            textView.setPadding(0, 0, 16, 0)
            return textView
        }
    }
}
