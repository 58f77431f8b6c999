package com.alibaba.android.teleconf.mozi.v3.conf.collaborative

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.CollaborativeNode

/**
 * The tile of a shared document among the members' tiles: the document's title and who shares it.
 */
class CollaborativeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        maxLines = 2
    }
    private var node: CollaborativeNode? = null

    init {
        setBackgroundColor(Color.parseColor("#FF2A2B2D"))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCollaborativeNode(node: CollaborativeNode?) {
        this.node = node
        val title = node?.docInfo?.title.orEmpty()
        val sharer = node?.member?.agent?.userNick.orEmpty()
        titleView.text = if (sharer.isEmpty()) title else "$title\n$sharer"
    }

    fun getNode(): CollaborativeNode? = node
}
