/*
 * Shows the current shared document as centred title and sharer text, following changes by
 * registering as a listener on the CollaborativeManager of the engine's current session.
 * onViewCreated registers and at once shows the manager's current node; after that, onColChanged
 * redraws with each new node. onDestroyView and release remove the listener again. The bottom
 * padding is the document container's bottom padding plus the gallery height. It is recomputed
 * whenever either setter runs, and the stored values are applied again to each newly created view.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.collaborative

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.teleconf.mozi.largescreen.AbstractCollaborativeDocFragment
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.dingtalk.runtimebase.doc.DocContainerPadding
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode

/**
 * The shared document in full: its title and its sharer, kept up to date while the share
 * changes; the gallery strip and the large screen set how far it keeps from the edges.
 */
class TelCollaborativeFragment : AbstractCollaborativeDocFragment(), ICollaborativeManager.ICollaborativeFullView,
    ICollaborativeManager.CollaborativeChangedListener {

    /**
     * Both view references are cleared in onDestroyView, so setters that run while no view exists
     * only store their values.
     */
    private var container: FrameLayout? = null
    private var titleView: TextView? = null
    /**
     * Starts at zero on every side; it is kept across view recreation and applied to the next
     * container.
     */
    private var padding = DocContainerPadding(0, 0, 0, 0)
    private var galleryHeight = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val title = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        titleView = title
        return FrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#FF1F1F1F"))
            addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            container = this
            // Runs right after container is assigned, so padding and gallery height set before the
            // view existed take effect at once.
            applyPadding()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The manager is looked up again from the current session. If it is null, no listener is
        // added, and show(null) leaves the title empty.
        val manager = CollaborativeManager.getInstance(ConfEngine.getInstance().currentSession)
        manager?.addListener(this)
        show(manager?.currentNode)
    }

    override fun onDestroyView() {
        // Removes the listener before the views are dropped, so onColChanged finds titleView null
        // rather than a detached view.
        CollaborativeManager.getInstance(ConfEngine.getInstance().currentSession)?.removeListener(this)
        container = null
        titleView = null
        super.onDestroyView()
    }

    /** The running page lets the document page go: it stops following the share. */
    fun release() {
        // Stops only the listening; the views and the stored padding stay as they are.
        CollaborativeManager.getInstance(ConfEngine.getInstance().currentSession)?.removeListener(this)
    }

    override fun onColChanged(oldNode: CollaborativeNode?, newNode: CollaborativeNode?) {
        // Only the new node is used; the old one is ignored.
        show(newNode)
    }

    private fun show(node: CollaborativeNode?) {
        val title = node?.docInfo?.title.orEmpty()
        val sharer = node?.member?.agent?.userNick.orEmpty()
        // Follows the same format as the grid tile: for example, "Doc" and "host" become "Doc", a
        // line break, then "host"; an empty nick leaves only the title.
        titleView?.text = if (sharer.isEmpty()) title else "$title\n$sharer"
    }

    override fun setWebViewFragmentContainerPadding(padding: DocContainerPadding) {
        this.padding = padding
        applyPadding()
    }

    /** The gallery strip below covers this much of the page. */
    fun setGalleryHeight(height: Int) {
        // Added on top of the bottom padding, not put in its place.
        galleryHeight = height
        applyPadding()
    }

    private fun applyPadding() {
        // For example, a bottom padding of 20 and a gallery height of 120 give 140 pixels at the
        // bottom; left, top and right are passed through unchanged.
        container?.setPadding(padding.left, padding.top, padding.right, padding.bottom + galleryHeight)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TelCollaborativeFragment = TelCollaborativeFragment()
    }
}
