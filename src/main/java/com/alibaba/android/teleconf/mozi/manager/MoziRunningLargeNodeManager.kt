/*
 * Keeps one current large member node per conference session and tells registered listeners each
 * time it is replaced by a different one. Assigning largeNode stores the new value, logs its uid,
 * then calls every listener with the old and new node in the order they were added; the companion
 * get returns the session's instance through obtain.
 */
package com.alibaba.android.teleconf.mozi.manager

import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.BaseComponent
import unnamed.Logger3
import unnamed.MemberNode

@Deprecated("Will be deleted after gray key LARGE_SCREEN_UNIFY is 100% released")
class MoziRunningLargeNodeManager : BaseComponent() {

    interface OnLargeNodeChangedListener {
        fun onLargeNodeChanged(old: MemberNode?, current: MemberNode?)
    }

    var largeNode: MemberNode? = null
        set(largeNode) {
            // Equal values are ignored, so listeners fire only on a real change, including a
            // change to or from null.
            if (largeNode != field) {
                val old = field
                field = largeNode
                Logger3.log(TAG, "large node changed: [" + largeNode?.layoutRes?.uid + ']')
                notifyListeners(old, field)
            }
        }

    private val listeners = ArrayList<OnLargeNodeChangedListener>()

    private fun notifyListeners(old: MemberNode?, current: MemberNode?) {
        for (listener in listeners) {
            listener.onLargeNodeChanged(old, current)
        }
    }

    fun addOnLargeNodeChangedListener(listener: OnLargeNodeChangedListener) {
        // Adding the same listener twice is a no-op, so no listener is called twice for one
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeOnLargeNodeChangedListener(listener: OnLargeNodeChangedListener) {
        listeners.remove(listener)
    }

    companion object {
        private const val TAG = "MoziRunningLargeNodeManager"

        @JvmStatic
        operator fun get(session: IConfSession?): MoziRunningLargeNodeManager? {
            return obtain(session, MoziRunningLargeNodeManager::class.java) as MoziRunningLargeNodeManager?
        }
    }
}
