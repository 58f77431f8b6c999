/*
 * Fills a horizontal row with one equal-width TextView per adapter page; tapping a tab sets the
 * pager's current item. A page-change listener keeps the selected tab in step. Binding a pager
 * first drops the listener and tabs of any earlier one, so the strip follows only the last pager
 * bound.
 */
package com.alibaba.android.teleconf.mozi.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * The tabs over a view pager: one per page with the page's title; a tap opens the page and the
 * current page's tab is the selected one.
 */
class TelePagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * 0 means no color was set, so new tabs keep their default color.
     */
    private var textColor = 0
    private var pageListener: ViewPager.OnPageChangeListener? = null
    private var boundPager: ViewPager? = null

    init {
        orientation = HORIZONTAL
    }

    fun setTextColor(color: Int) {
        textColor = color
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.setTextColor(color)
        }
    }

    fun setViewPager(pager: ViewPager) {
        // Unhooks from the earlier pager so its page changes stop selecting tabs here.
        pageListener?.let { boundPager?.removeOnPageChangeListener(it) }
        pageListener = null
        boundPager = null
        removeAllViews()
        // Without an adapter the strip stays empty and bound to no pager.
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                if (textColor != 0) setTextColor(textColor)
                setOnClickListener { pager.currentItem = i }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Marks the current page now, because the listener fires only on later page changes.
        select(pager.currentItem)
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        }
        pager.addOnPageChangeListener(listener)
        pageListener = listener
        boundPager = pager
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = i == position
            // The other tabs are dimmed, so the current one stands out.
            child.alpha = if (i == position) 1f else 0.6f
        }
    }
}
