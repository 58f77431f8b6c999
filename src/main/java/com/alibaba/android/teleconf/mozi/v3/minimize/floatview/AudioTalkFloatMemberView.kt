/*
 * Shows one conference member's node in a floating window and can clip its drawing to a rounded
 * rectangle. initSession picks and binds the node, show and hide toggle the floating state, and
 * onLayout keeps the clip rectangle in step with the view's size so that dispatchDraw can use it.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberDecorView

class AudioTalkFloatMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MoziMemberDecorView(context, attrs), IFloatMemberView {

    private val rect = RectF()
    private val clipPath = Path()
    /**
     * Null turns clipping off; otherwise Path.addRoundRect reads eight values, one x/y radius pair
     * per corner.
     */
    private var radiusArray: FloatArray? = null

    init {
        this.setRefreshAttendStateByConfState(true)
    }

    override fun show() {
        setFloating(true)
    }

    override fun hide(inFloatContainer: Boolean) {
        setFloating(inFloatContainer)
    }

    override fun initSession(confSession: IConfSession) {
        // The MEMBER_CHANT_TO_NODE_OPT property chooses getMasterNode or getCompatNode; both
        // filters reject the local member, and with no MemberNodeManager null is passed.
        val isOpt = confSession.sessionConfig.getProperty(SessionConfig.GrayKey.MEMBER_CHANT_TO_NODE_OPT)
        this.setMemberNode(
            confSession,
            if (isOpt) MemberNodeManager.fromSession(confSession)
                ?.getMasterNode(confSession.getMember(NodeOptMemberFilter))
            else MemberNodeManager.fromSession(confSession)
                ?.getCompatNode(confSession.getMember(MemberFilter))
        )
    }

    override fun setRadiusArray(radiusArray: FloatArray?) {
        this.radiusArray = radiusArray
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // With no radii the children draw unclipped; the path is rebuilt each frame from rect,
        // which stays all zeros before the first layout.
        val array = radiusArray ?: return super.dispatchDraw(canvas)
        clipPath.reset()
        with(clipPath) {
            addRoundRect(rect, array, Path.Direction.CW)
            canvas?.clipPath(this)
        }
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onStateChange(
        oldStatus: IConfSession.ConfState?,
        newStatus: IConfSession.ConfState?
    ) {
        super.onStateChange(oldStatus, newStatus)
    }
}
