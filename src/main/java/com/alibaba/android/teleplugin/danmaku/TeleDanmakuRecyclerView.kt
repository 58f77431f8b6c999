/*
 * The list feeds the touches it sees to a gesture detector through an item touch listener that
 * never intercepts. Rows still scroll and take their own touches, while a single tap finds the row
 * under it and reports that row's view and adapter position.
 */
package com.alibaba.android.teleplugin.danmaku

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The danmaku list: a tap on a row tells the item click listener. */
class TeleDanmakuRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val child = findChildViewUnder(e.x, e.y) ?: return false
            // getChildAdapterPosition gives NO_POSITION (-1) for a row whose position isn't known,
            // and that value is passed on as it is.
            itemClickListener?.onItemClick(child, getChildAdapterPosition(child))
            return true
        }
    })

    init {
        addOnItemTouchListener(object : SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                tapDetector.onTouchEvent(e)
                return false
            }
        })
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }
}
