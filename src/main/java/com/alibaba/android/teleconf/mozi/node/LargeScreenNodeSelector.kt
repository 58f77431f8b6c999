/*
 * Fills up to three screens with member nodes drawn from prioritized providers. Providers are kept
 * sorted by descending priority. selectLargeNodes asks each enabled provider in turn for the slots
 * still free, skips duplicates, and remembers the last provider that contributed as
 * lowestProvider. notifyNodesChanged then hands the chosen nodes to the open screens in Screen1 to
 * Screen3 order and calls listeners only for screens whose node changed. A provider's reselect
 * notice triggers a full reselection unless its priority is below lowestProvider's, and member and
 * node-list events from the session are forwarded to every provider.
 */
package com.alibaba.android.teleconf.mozi.node

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import unnamed.BaseComponent
import unnamed.ConfUtils2
import unnamed.Logger3
import unnamed.MemberNode
import unnamed.MemberNodeRange

class LargeScreenNodeSelector : BaseComponent(), IConfSession.MemberListener,
    MemberNodeManager.MemberNodeRangeListener, AbstractNodeProvider.OnProviderUpdateListener {
    enum class Screen {
        Screen1,
        Screen2,
        Screen3
    }

    interface OnLargeNodeChangeListener {
        fun onNodeChange(screen: Screen, oldScreenNode: MemberNode?, newScreenNode: MemberNode?)
    }

    /**
     * A present key means the screen is open; a null value means it is open but has no node yet.
     */
    private val screenNodes: MutableMap<Screen, MemberNode?> = LinkedHashMap()
    val providers = ArrayList<AbstractNodeProvider>()
    /**
     * Last provider that added a node in the latest selection; null counts as priority 0 in
     * onNodeChange.
     */
    private var lowestProvider: AbstractNodeProvider? = null
    private val listeners = ArrayList<OnLargeNodeChangeListener>()
    fun addOnLargeNodeChangeListener(listener: OnLargeNodeChangeListener) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun removeOnLargeNodeChangeListener(listener: OnLargeNodeChangeListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: OnLargeNodeChangeListener) = addOnLargeNodeChangeListener(listener)

    fun removeListener(listener: OnLargeNodeChangeListener) = removeOnLargeNodeChangeListener(listener)

    /**
     * A new provider goes before the first one with strictly lower priority and after any with
     * equal priority; for example, a new 15 added to 20, 15, 10 gives 20, 15, new 15, 10. A
     * provider already present is skipped and not attached again. Reselection runs even when
     * nothing was added.
     */
    fun addNodeProviders(newProviders: List<AbstractNodeProvider>) {
        providerLoop@ for (provider in newProviders) {
            var i = 0
            for (sourceProvider in providers) {
                if (provider == sourceProvider) {
                    // already added
                    continue@providerLoop
                } else if (provider.priority > sourceProvider.priority) {
                    break
                }
                i++
            }
            // The listener is set before attach, so a notice sent during attach
            // (FloatingNodeProvider disables itself there) reaches this selector while the
            // provider is not yet in the list.
            provider.updateListener = this
            provider.attach(mConfSession)
            if (i < providers.size) {
                providers.add(i, provider)
            } else {
                providers.add(provider)
            }
        }
        Logger3.log(TAG, "[addNodeProviders]")

        selectLargeNodes()
    }

    fun findProvider(clazz: Class<out AbstractNodeProvider>): AbstractNodeProvider? {
        var provider: AbstractNodeProvider? = null
        for (p in providers) {
            // Matches the exact class only, so a subclass of clazz is not found.
            if (p::class.java == clazz) {
                provider = p
                break
            }
        }
        return provider
    }

    /** findProvider, typed as the class asked for. */
    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractNodeProvider> getProvider(clazz: Class<T>): T? = findProvider(clazz) as T?

    fun setHasScreen(screen: Screen, hasScreen: Boolean) {
        // If the screen is already open or closed as requested, nothing happens and no reselection
        // runs.
        if (screenNodes.containsKey(screen) == hasScreen) {
            return
        }
        Logger3.log(
            TAG,
            "[setHasScreen] screen=" + screen + " hasScreen=" + hasScreen
        )
        if (hasScreen) {
            screenNodes[screen] = null
        } else {
            screenNodes.remove(screen)
        }
        selectLargeNodes()
        // If an open screen is still empty after selection, lowestProvider is cleared, so the next
        // reselect notice from any provider with non-negative priority is accepted.
        if (needSelectNode()) {
            Logger3.log(TAG, "[setHasScreen] need select node")
            lowestProvider = null
        }
    }

    private fun needSelectNode(): Boolean {
        for (screen in screens) {
            if (screenNodes.containsKey(screen) && screenNodes[screen] == null) {
                Logger3.log(TAG, "[needSelectNode] $screen need select node")
                return true
            }
        }
        return false
    }

    fun getScreenNode(screen: Screen): MemberNode? {
        return screenNodes[screen]
    }

    private fun selectLargeNodes() {
        val selectedNodes = ArrayList<MemberNode>()
        lowestProvider = null
        for (provider in providers) {
            if (provider.enabled) {
                // These are the slots still free. Once every open screen is filled, the remaining
                // enabled providers get onSkipSelect, while disabled ones get no call at all.
                val size = screenNodes.size - selectedNodes.size
                if (size <= 0) {
                    provider.onSkipSelect()
                    continue
                }
                provider.onBeforeSelect()
                val providedNodes = provider.selectNodes(size, selectedNodes)
                if (!providedNodes.isEmpty()) {
                    Logger3.log(
                        TAG, "[selectLargeNodes] providedNodes="
                                + ConfUtils2.describeStreams(providedNodes)
                                + " provider=" + provider.providerName
                    )
                    // A provider may return more nodes than asked for. Extras beyond the open
                    // slots are dropped, and already chosen nodes are skipped without making this
                    // provider the lowest. Example: with two open screens, A gives n1; B is asked
                    // for 1 and gives n1, n2; n2 is added, lowestProvider becomes B, and any later
                    // provider is skipped.
                    for (providedNode in providedNodes) {
                        if (selectedNodes.size < screenNodes.size) {
                            if (!selectedNodes.contains(providedNode)) {
                                selectedNodes.add(providedNode)
                                lowestProvider = provider
                            }
                        } else {
                            break
                        }
                    }
                }
            }
        }
        Logger3.log(
            TAG, "[selectLargeNodes] selectedNodes=" +
                    ConfUtils2.describeStreams(selectedNodes)
        )
        notifyNodesChanged(selectedNodes)
    }

    private fun notifyNodesChanged(selectedNodes: List<MemberNode>) {
        var i = 0
        // i counts only open screens, so with Screen1 closed the first selected node goes to
        // Screen2 and the second to Screen3. Open screens beyond the selection get null.
        for (screen in screens) {
            if (!screenNodes.containsKey(screen)) {
                continue
            }
            val oldNode: MemberNode? = screenNodes[screen]
            val newNode = if (selectedNodes.size > i) {
                selectedNodes[i]
            } else {
                null
            }
            if (oldNode != newNode) {
                // The map is updated before listeners run, so getScreenNode already returns the
                // new node inside the callback.
                screenNodes[screen] = newNode
                Logger3.log(
                    TAG, "[notifyNodesChanged] screen=" + screen
                            + " oldNode=" + ConfUtils2.describeStream(oldNode)
                            + " newNode=" + ConfUtils2.describeStream(newNode)
                )
                for (listener in listeners) {
                    listener.onNodeChange(screen, oldNode, newNode)
                }
            }
            i++
        }
    }

    /**
     * A reselect request below the lowest contributing priority is ignored; for example, with
     * lowestProvider at 15, a request from 10 is dropped and one from 20 reselects. A no-reselect
     * notice at or above that priority clears lowestProvider, so the next request with any
     * non-negative priority passes.
     */
    override fun onNodeChange(provider: AbstractNodeProvider, needReselect: Boolean) {
        val lowestPriority = if (lowestProvider != null) lowestProvider!!.priority else 0
        val priority = provider.priority
        if (needReselect) {
            if (priority < lowestPriority) {
                Logger3.log(
                    TAG, "[onProvidedNodeChange] priority too low, "
                            + "provider=" + provider.providerName + " lowestProvider="
                            + (if (lowestProvider != null) lowestProvider!!.providerName else "null")
                )
                return
            }
            Logger3.log(
                TAG,
                "[onNodeChange] updateLargeNodes from " + provider.providerName
            )
            selectLargeNodes() // 有优先级更高的provider的节点发生了改变，重新选择大画面节点
        } else {
            if (priority >= lowestPriority) {
                lowestProvider = null // 大画面节点没有变化，下次重新拉取所有的catagory
            }
        }
    }

    override fun onMemberAdd(member: ConfMember?) {
        // do nothing
    }

    /**
     * Null members are ignored; every provider sees the removal, enabled or not.
     */
    override fun onMemberRemove(member: ConfMember?) {
        if (member == null) {
            return
        }
        for (provider in providers) {
            provider.onMemberRemove(member)
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event == null) {
            return
        }
        for (provider in providers) {
            provider.onMemberStateChange(event)
        }
    }

    override fun onMemberNodeListSizeChanged(
        changeRange: MemberNodeRange, addedMemberNodes: MutableList<MemberNode>,
        removedMemberNodes: MutableList<MemberNode>,
    ) {
        // All additions are forwarded before any removal, each node to every provider in priority
        // order.
        for (node in addedMemberNodes) {
            for (provider in providers) {
                provider.onNodeAdded(node)
            }
        }
        for (node in removedMemberNodes) {
            for (provider in providers) {
                provider.onNodeRemoved(node)
            }
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
        // do nothing
    }

    companion object {
        private const val TAG = "LargeScreenNodeSelector"
        /**
         * Fixed order in which selected nodes are assigned to screens.
         */
        private val screens = listOf(Screen.Screen1, Screen.Screen2, Screen.Screen3)

        @JvmStatic
        operator fun get(confSession: IConfSession): LargeScreenNodeSelector {
            return obtain(confSession, LargeScreenNodeSelector::class.java) as LargeScreenNodeSelector
        }

        @JvmStatic
        fun getInstance(confSession: IConfSession?): LargeScreenNodeSelector? = confSession?.let { get(it) }
    }
}
