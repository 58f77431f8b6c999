/*
 * Blocks touches from reaching its children while interceptTouchEvent is set, and shows a two-part
 * notice instead, throttled by toastAvailable; when the flag is clear, normal FrameLayout handling
 * applies.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.collaborative

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.NotifyManager
import unnamed.ResourceIds3.StringIds

class CollaborativeFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /** 是否拦截触摸事件 */
    var interceptTouchEvent = false
    /** 防止toast过于频繁 */
    var toastAvailable = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (interceptTouchEvent) {
            if (toastAvailable) {
                toastAvailable = false
                // The notice is posted, so it runs from the view's message queue after
                // interception has already returned true.
                post {
                    val message = "${resources.getString(StringIds.dt_conf_video_collaborative_force_follow_follower_following_toast)},${resources.getString(StringIds.dt_conf_video_collaborative_force_follow_follower_stop_following_toast)}"
                    NotifyManager.getInstance().commonStringNotify(message)
                }
                // Notices are re-enabled 3000 ms later; touches in that window are still swallowed
                // but show nothing.
                postDelayed({ toastAvailable = true }, 3000)
            }
            true
        } else super.onInterceptTouchEvent(ev)
    }
}
