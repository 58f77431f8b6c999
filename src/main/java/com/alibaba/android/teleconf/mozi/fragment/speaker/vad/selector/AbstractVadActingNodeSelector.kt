/*
 * Base for selectors that pick the acting speaker node in VAD mode. A session is bound first, and
 * subclasses then report their node type and current acting node. One listener slot, reachable
 * under two property names, is told when the acting speaker changes.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import unnamed.MemberNode

abstract class AbstractVadActingNodeSelector : ISuspendable {

    /**
     * 当前配置的[com.alibaba.android.mozisdk.conf.IConfSession]对象
     */
    protected var session: IConfSession? = null
        private set

    open fun bindSession(session: IConfSession?) {
        this.session = session
    }

    abstract fun getNodeType(): VadModeNodeType?

    /**
     * 获取当前选择的演讲人
     */
    abstract fun getActingNode(): MemberNode?

    /**
     * 主/聚焦演讲者 实例变化监听
     */
    interface OnActingNodeChangeListener {

        /**
         * 当演讲者逻辑变化时触发
         */
        fun onVadActingMemberChanged()
    }

    /**
     * Backing slot for both listener properties, so setting either one replaces the single
     * listener.
     */
    var actingNodeChangeListener: OnActingNodeChangeListener? = null

    /** The same listener, under the name the presenter and some selectors use. */
    var onActingNodeChangeListener: OnActingNodeChangeListener?
        get() = actingNodeChangeListener
        set(value) {
            actingNodeChangeListener = value
        }
}
