/*
 * Keeps a locally chosen focused member node for speaker mode and calls registered listeners
 * whenever it is set, with one instance looked up per session through getInstance. When the
 * large-screen unify flag holds for the session, it listens to the member node manager and to the
 * page layout setting from attach to detach. It clears the focus when that setting changes or when
 * the focused node leaves the node list. Listeners get a callback with no arguments, so they read
 * focusedNode themselves.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.shared

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import java.util.LinkedList
import kotlin.jvm.JvmStatic
import unnamed.BaseComponent
import unnamed.ConfGrayUtils
import unnamed.MemberNode
import unnamed.MemberNodeRange
import unnamed.PageLayoutModeItem
import unnamed.SettingFactory

@Deprecated("Use LocalFocusManager instead")
class SpeakerModeLocalFocusManager : BaseComponent(), MemberNodeManager.MemberNodeRangeListener, OnSettingChangedListener {

    interface OnLocalFocusChangedListener {
        fun onLocalFocusChanged()
    }

    companion object {
        @JvmStatic
        fun getInstance(session: IConfSession?): SpeakerModeLocalFocusManager? =
            findManager(session, SpeakerModeLocalFocusManager::class.java) as SpeakerModeLocalFocusManager?
    }

    private val listeners: MutableList<OnLocalFocusChangedListener> = LinkedList()
    /**
     * These lazy values are first read during attach or detach and use session!!, so they throw if
     * no session is set then; the flag is read once and kept, so attach and detach take the same
     * branch and register and unregister in pairs.
     */
    private val largeScreenUnifyEnabled by lazy { ConfGrayUtils.isLargeScreenUnified(session!!) }
    private val memberNodeManager by lazy { MemberNodeManager.fromSession(session)!! }
    private val pageLayoutSetting by lazy { SettingFactory.getSetting(session!!, TeleSettingKey.PageLayoutMode) as PageLayoutModeItem }

    fun addListener(listener: OnLocalFocusChangedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnLocalFocusChangedListener) {
        listeners.remove(listener)
    }

    @JvmField
    var focusedNode: MemberNode? = null
    /**
     * Listeners are called on every call, even when node equals the current focus, so setting the
     * same node again still triggers a refresh.
     */
    fun setFocusedNode(node: MemberNode?) {
        val wasDiff = focusedNode != node
        if (wasDiff) {
            focusedNode = node
        }
        listeners.forEach { it.onLocalFocusChanged() }
    }

    override fun onSessionAttached(confSession: IConfSession) {
        super.onSessionAttached(confSession)
        if (isLargeScreenUnify()) {
            memberNodeManager.addMemberNodeRangeListener(this)
            pageLayoutSetting.addListener(this)
        }
    }

    override fun onDetach() {
        if (isLargeScreenUnify()) {
            pageLayoutSetting.removeListener(this)
            memberNodeManager.removeMemberNodeRangeListener(this)
        }
        super.onDetach()
    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        setFocusedNode(null)
    }

    override fun onMemberNodeListSizeChanged(changeRange: MemberNodeRange, addedMemberNodes: MutableList<MemberNode>, removedMemberNodes: MutableList<MemberNode>) {
        // Only removals count here: the focused node leaving the list drops the focus, while
        // additions never move it.
        if (removedMemberNodes.contains(focusedNode)) {
            setFocusedNode(null)
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
        return
    }

    private fun isLargeScreenUnify() = largeScreenUnifyEnabled
}
