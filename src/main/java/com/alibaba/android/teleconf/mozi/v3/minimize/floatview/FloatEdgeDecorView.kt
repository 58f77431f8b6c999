/*
 * Wraps a content view beside two arrow icons for a draggable floating window. As a
 * TeleConfFloatView.DragListener it updates the arrows on each sticky or animation event, then
 * forwards that event to dragListener. Setting contentView swaps it into the layout and sizes this
 * view around it, and LayoutTransition animates arrow visibility changes.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import unnamed.Dimens
import unnamed.R
import unnamed.replaceSelfWithView
import unnamed.screenHeight
import unnamed.screenWidth
import unnamed.setSize

class FloatEdgeDecorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs), TeleConfFloatView.DragListener {

    var dragListener: TeleConfFloatView.DragListener? = null
    private val arrowViewLeft: IconFontTextView by lazy { findViewById(R.id.float_sticky_arrow_left) }
    private val arrowViewRight: IconFontTextView by lazy { findViewById(R.id.float_sticky_arrow_right) }
    private val bounds = Rect()
    private val padding: Int = Dimens.floatDecorPadding
    val edgePadding: Int = Dimens.floatEdgePadding
    /**
     * Lazy, so the arrow width is read once; without layout params it counts as 0.
     */
    val edgeWidth: Int by lazy { (arrowViewLeft.layoutParams?.width ?: 0) + padding }

    var contentView: View? = null
        set(contentView) {
            if (contentView != null) {
                findViewById<View>(R.id.float_content_stub).replaceSelfWithView(contentView)
                // Int.MIN_VALUE equals MeasureSpec.AT_MOST, capping the content at screen size;
                // the width adds one arrow and both paddings, e.g. 200 + 24 + 2 * 8 = 240, since
                // every callback below leaves one arrow GONE.
                contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(context.screenWidth, Int.MIN_VALUE),
                    View.MeasureSpec.makeMeasureSpec(context.screenHeight, Int.MIN_VALUE)
                )
                setSize(contentView.measuredWidth + (arrowViewLeft.layoutParams?.width ?: 0) + padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            field = contentView
        }

    override fun onStartDrag() {
        dragListener?.onStartDrag()
    }

    override fun onStopDrag() {
        dragListener?.onStopDrag()
    }

    override fun onStickyPositionChange(stickyPosition: Int) {
        // Position 1 shows the right arrow view with the left-arrow glyph, 3 the left view with
        // the right-arrow glyph; other values only forward.
        when (stickyPosition) {
            1 -> showRightArrow(false)
            3 -> showLeftArrow(false)
        }
        dragListener?.onStickyPositionChange(stickyPosition)
    }

    override fun onAnimationStart(stickyPosition: Int, stickyState: Int) {
        when (stickyState) {
            2 ->
                when (stickyPosition) {
                    3 -> {
                        arrowViewLeft.visibility = View.GONE
                        arrowViewRight.visibility = View.INVISIBLE
                    }
                    1 -> {
                        arrowViewLeft.visibility = View.INVISIBLE
                        arrowViewRight.visibility = View.GONE
                    }
                }
        }
        dragListener?.onAnimationStart(stickyPosition, stickyState)
    }

    override fun onAnimationFinish(stickyPosition: Int, stickyState: Int) {
        when (stickyState) {
            // Ending in state 1 flips the glyph, e.g. position 1 now shows the right-arrow glyph.
            1 ->
                when (stickyPosition) {
                    1 -> showRightArrow(true)
                    3 -> showLeftArrow(true)
                }
        }
        dragListener?.onAnimationFinish(stickyPosition, stickyState)
    }

    private fun showRightArrow(pointRightArrow: Boolean) {
        arrowViewLeft.visibility = View.GONE
        arrowViewRight.visibility = View.VISIBLE

        arrowViewLeft.text = ""
        arrowViewRight.setText(if (pointRightArrow) R.string.icon_XDS_rightarrow else R.string.icon_XDS_leftarrow)

    }

    private fun showLeftArrow(pointLeftArrow: Boolean) {
        arrowViewLeft.visibility = View.VISIBLE
        arrowViewRight.visibility = View.GONE

        arrowViewRight.text = ""
        arrowViewLeft.setText(if (pointLeftArrow) R.string.icon_XDS_leftarrow else R.string.icon_XDS_rightarrow)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_conf_float_sticky_decor_view, this)
        setBackgroundResource(R.drawable.bg_float_edge_decor)
        layoutTransition = LayoutTransition()
        // Runs after the property initializers above, so padding is set; the bottom inset is
        // reduced by floatDecorBottomOffset.
        this.setPadding(padding, padding, padding, padding - Dimens.floatDecorBottomOffset)
    }
}
