package com.alibaba.android.teleconf.mozi.node

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.ConfUtils2
import unnamed.MemberNode
import unnamed.TeleLog

abstract class AbstractNodeProvider {
    interface OnProviderUpdateListener {
        fun onNodeChange(provider: AbstractNodeProvider, needReselect: Boolean)
    }

    /**
     * Set only through attach; any access before attach throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("confSessionValue")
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
                onEnableChange(enabled)
                notifyUpdate(true)
            }
        }
    private var nodes: List<MemberNode> = emptyList()

    internal open val providerName: String
        get() = getName()

    /** The node this provider offers; the same field as [node]. */
    var currentNode: MemberNode?
        get() = node
        set(value) { node = value }

    open fun attach(confSession: IConfSession) {
        this.confSession = confSession
        onInit(confSession)
    }

    open fun onInit(confSession: IConfSession) {}

    fun getConfSession(): IConfSession = confSession

    open fun getName(): String = javaClass.simpleName

    /**
     * Return the selected current memberNode.
     *
     */
    protected open fun currentNode(): MemberNode? {
        return provide()
    }

    open fun provide(): MemberNode? = provideNode()

    open fun provideNode(): MemberNode? = node

    /** Turns the provider on or off, e.g. by the one-to-one small window. */
    fun setActive(active: Boolean) {
        enabled = active
        if (active) onActive() else onInactive()
    }

    open fun onActive() {}
    open fun onInactive() {}
    open fun onEnableChange(enabled: Boolean) {}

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
    open fun onNodeAdded(addedNode: MemberNode) { onMemberNodeAdd(addedNode) }
    open fun onNodeRemoved(removedNode: MemberNode) { onMemberNodeRemove(removedNode) }
    open fun onMemberNodeAdd(addedNode: MemberNode) {}
    open fun onMemberNodeRemove(removedNode: MemberNode) {}
    open fun onMemberRemove(member: ConfMember) { onMemberChange(member) }
    open fun onMemberChange(member: ConfMember) {}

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

    protected fun notifyProviderUpdated() = notifyUpdate(true)

    /** A node that is no longer available makes the selector choose again. */
    protected fun setNodeAvailable(available: Boolean) {
        if (!available) notifyUpdate(true)
    }

    protected fun info(tag: String, msg: String) = TeleLog.info(tag, msg)

    open fun release() = onRelease()

    open fun onRelease() {}

    companion object {
        /**
         * Notify the host that the node of this provider has changed and a reselect is needed.
         */
        @JvmStatic
        protected fun notifyNodeChanged(provider: AbstractNodeProvider) {
            provider.notifyUpdate(true)
        }

        @JvmStatic
        protected fun describeStream(node: MemberNode?): String = ConfUtils2.describeStream(node)

        @JvmName("describeNodeStream")
        protected fun MemberNode?.describeStream(): String = ConfUtils2.describeStream(this)

        @JvmStatic
        protected fun isScreenCastStream(node: MemberNode?): Boolean = ConfUtils2.isScreenCastStream(node)
    }
}
