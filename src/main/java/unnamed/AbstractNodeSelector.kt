/*
 * Base node selector that holds the selected member node. Each assignment to currentNode notifies
 * the one registered listener with the old and the new node.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.interfaces.node.INodeSelector
import com.alibaba.android.teleconf.mozi.interfaces.node.OnSelectedNodeChangedListener

internal abstract class AbstractNodeSelector : INodeSelector {

	private var nodeChangeListener: OnSelectedNodeChangedListener? = null

	protected var currentNode: MemberNode? = null
		set(value) {
			val oldNode = field
			field = value
			// This fires on every assignment, even when the new value equals the old one.
			nodeChangeListener?.onSelectedNodeChanged(oldNode, field)
		}

	override val selectedNode: MemberNode?
		get() = currentNode

	override fun setOnSelectedNodeChangedListener(listener: OnSelectedNodeChangedListener?) {
		this.nodeChangeListener = listener
	}
}
