/*
 * A tile that shows a shared document in the grid of member tiles, as one centred white text view
 * of up to two lines over a fixed dark background. bindNode, from INodeItemView, takes any
 * MemberNode but keeps only a CollaborativeNode; any other node, or null, clears the stored node
 * and shows empty text. activate and deactivate do nothing, and getRender returns null.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.collaborative

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.moziapp.ui.INodeItemView
import com.alibaba.android.mozisdk.conf.ConfStream
import com.alibaba.android.mozisdk.conf.IConfRender
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.mozisdk.framework.provider.Provider
import unnamed.CollaborativeNode
import unnamed.MemberNode

/**
 * The tile of a shared document among the members' tiles: the document's title and who shares it.
 * It shows no video, so it has no render and nothing to activate.
 */
class CollaborativeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), INodeItemView {

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // One line for the title and one for the sharer; a title that wraps onto two lines pushes
        // the sharer line out of view.
        maxLines = 2
    }
    /**
     * Set only through setCollaborativeNode and returned by getNode.
     */
    private var node: CollaborativeNode? = null

    init {
        setBackgroundColor(Color.parseColor("#FF2A2B2D"))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCollaborativeNode(node: CollaborativeNode?) {
        this.node = node
        // Each missing link in the chain (node, docInfo, title) becomes an empty string rather
        // than the text "null".
        val title = node?.docInfo?.title.orEmpty()
        val sharer = node?.member?.agent?.userNick.orEmpty()
        // For example, title "Q3 plan" with sharer nick "host" shows "Q3 plan", a line break, then
        // "host"; with no nick only the title shows; with a null node the text is empty.
        titleView.text = if (sharer.isEmpty()) title else "$title\n$sharer"
    }

    override fun getNode(): CollaborativeNode? = node

    override fun bindNode(node: MemberNode?, subscribeProvider: Provider<ConfStream, SubscribeOption>?) {
        // The safe cast turns any node that is not a CollaborativeNode into null, which clears the
        // tile.
        setCollaborativeNode(node as? CollaborativeNode)
    }

    override fun activate() {}

    override fun deactivate() {}

    override fun getRender(): IConfRender? = null
}
