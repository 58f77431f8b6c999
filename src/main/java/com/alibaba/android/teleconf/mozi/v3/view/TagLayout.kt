/*
 * Arranges children left to right in rows, with fixed horizontal and vertical gaps taken from
 * Dimens. A new row starts whenever the next child would not fit in the width left after padding.
 * onMeasure runs this wrapping to size the view from its widest row and its summed row heights,
 * then applies the measure spec modes and the minimum size. onLayout repeats the wrapping against
 * the final width to place each child. Changing the wrap rule in one pass but not the other makes
 * the measured height disagree with the rows actually placed.
 */
package com.alibaba.android.teleconf.mozi.v3.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import unnamed.Dimens

class TagLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val horizontalSpacing = Dimens.horizontalSpacing
    private val verticalSpacing = Dimens.verticalSpacing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        val childCount = childCount
        var widthUsed = 0
        var i: Int
        var lineWidthUsed: Int
        var newLine = true
        var lineHeight = 0
        var maxWidth = 0
        lineWidthUsed = 0
        // Width available to children; a spec width of 320 with 16 padding on each side leaves
        // 288.
        val sizeWidth: Int = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        i = 0
        while (i < childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // spacing is skipped before the first child only
            lineWidthUsed = if (newLine) {
                newLine = false
                lineWidthUsed + child.measuredWidth
            } else {
                lineWidthUsed + horizontalSpacing + child.measuredWidth
            }
            var newLine1 = false
            // Wraps when the running width passes the available width; an exact fit stays on the line.
            // With width 100, spacing 0 and children 60 and 40, the 40 stays on the line.
            if (sizeWidth < lineWidthUsed) {
                // Closing a row adds its height plus one vertical gap. With spacing 10 and
                // children 60 then 50 in width 100, the running total of 120 wraps: maxWidth
                // records 70 and the new row starts at 50.
                height += lineHeight + verticalSpacing
                maxWidth = Math.max(maxWidth, lineWidthUsed - child.measuredWidth)
                lineWidthUsed = child.measuredWidth
                newLine1 = false
                lineHeight = 0
            }

            lineHeight = Math.max(lineHeight, child.measuredHeight)
            widthUsed = lineWidthUsed
            newLine = newLine1
            i++
        }
        // The last row has no gap after it, so only its height is added.
        height += lineHeight
        widthUsed = Math.max(maxWidth, widthUsed)
        var widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        // EXACTLY keeps the given width. AT_MOST takes the content width plus padding, capped at
        // the limit, and UNSPECIFIED takes that width uncapped.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthUsed += paddingLeft + paddingRight
            widthSize = if (widthMode == MeasureSpec.AT_MOST) {
                Math.min(widthUsed, widthSize)
            } else {
                widthUsed
            }
        }
        widthSize = Math.max(widthSize, suggestedMinimumWidth)
        var heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height follows the same rules as width, with vertical padding added.
            height += paddingTop + paddingBottom
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(height, heightSize)
            } else {
                heightSize = height
            }
        }
        setMeasuredDimension(widthSize, Math.max(heightSize, suggestedMinimumHeight))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val selfWidth = r - l
        var currentLeft = paddingLeft
        var currentTop = paddingTop
        var lineHeight = 0
        val childCount = childCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // currentLeft already includes the gap after the previous child. A child therefore
            // wraps when its right edge plus the right padding passes the view's width.
            if (selfWidth < child.measuredWidth + currentLeft + paddingRight) {
                //move to the new line
                currentLeft = paddingLeft
                currentTop += verticalSpacing + lineHeight
                lineHeight = 0
            }
            //layout the view
            child.layout(currentLeft, currentTop,
                currentLeft + child.measuredWidth,
                currentTop + child.measuredHeight)
            // advance past the child and the horizontal spacing
            currentLeft += child.measuredWidth + horizontalSpacing
            // The tallest child in a row sets how far the next row moves down.
            lineHeight = Math.max(lineHeight, child.measuredHeight)

        }
    }
}
