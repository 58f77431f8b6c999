/*
 * Fills a row with tag views made by the maker given to setCustomTextView; set the maker first, or
 * setDataList leaves the row empty.
 */
package com.alibaba.dingtalk.flashminutes.list.local.viewholder

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The keyword tags of a list row, one view a keyword. */
class FlashMinutesKeywordsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var customTextView: FlashMinutesPortalItemViewHolder.KeywordTextView? = null

    fun setCustomTextView(textView: FlashMinutesPortalItemViewHolder.KeywordTextView?) {
        customTextView = textView
    }

    fun setDataList(keywords: List<String>) {
        removeAllViews()
        // Old tags are removed even when no maker is set.
        val maker = customTextView ?: return
        for (keyword in keywords) {
            addView(maker.create(keyword))
        }
    }
}
