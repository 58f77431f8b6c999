package com.alibaba.android.teleconf.mozi.node

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.MemberNode

abstract class AbstractNodeProvider {
    interface OnProviderUpdateListener {
        fun onNodeChange(provider: AbstractNodeProvider, needReselect: Boolean)
    }

    /**
     * Set only through attach; any access before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var confSession: IConfSession
        private set

    /**
     * The provider update listener which will be notified when this node has changed
     */
    var updateListener: OnProviderUpdateListener? = null
    var node: MemberNode? = null
    abstract val priority: Int
    /**
     * Only a real change notifies, and it always requests a reselect because enabling or disabling
     * changes which providers take part.
     */
    open var enabled: Boolean = true
        set(enabled) {
            if (enabled != field) {
                field = enabled
                notifyUpdate(true)
            }
        }
    private var nodes: List<MemberNode> = emptyList()

    internal abstract val providerName: String

    open fun attach(confSession: IConfSession) {
        this.confSession = confSession
    }

    /**
     * Return the selected current memberNode.
     *
     */
    protected open fun currentNode(): MemberNode? {
        return node
    }

    /**
     * Select count size nodes from current provider.
     * It is possible that this provider supplies less nodes than expected and needs other providers
     * to continue the select.
     *
     * @param size          number of wanted nodes
     * @param selectedNodes nodes which has been selected by previous providers
     * @return selected nodes
     */
    open fun selectNodes(size: Int, selectedNodes: List<MemberNode>): List<MemberNode> {
        // The default ignores size and selectedNodes: it offers at most its one current node, or
        // nothing when that is null.
        val layoutRes = currentNode() ?: return emptyList()
        return listOf(layoutRes)
    }

    /**
     * Called when the init selection is about to begin.
     */
    open fun onBeforeSelect() {}
    open fun onSkipSelect() {}
    open fun onNodeAdded(addedNode: MemberNode) {}
    open fun onNodeRemoved(removedNode: MemberNode) {}
    open fun onMemberRemove(member: ConfMember) {}

    /**
     * On member state changed
     *
     * @param event member state change event
     */
    open fun onMemberStateChange(event: ConfMember.StateChangeEvent) {}

    /**
     * Notify listener the memberNode has changed
     *
     * @param needReselect a boolean indicates whether other providers need to reselect
     */
    protected fun notifyUpdate(needReselect: Boolean) {
        // Without a listener the update is dropped.
        if (updateListener != null) {
            updateListener!!.onNodeChange(this, needReselect)
        }
    }

    open fun onRelease() {}

    companion object {
        /**
         * Notify the host that the node of this provider has changed and a reselect is needed.
         */
        @JvmStatic
        protected fun notifyNodeChanged(provider: AbstractNodeProvider) {
            provider.notifyUpdate(true)
        }
    }
}
