package com.alibaba.android.teleconf.mozi.interfaces.node

import unnamed.MemberNode

/**
 * Node selector
 */
interface INodeSelector {

    /**
     * Initialize node selector
     */
    fun init()

    /**
     * On conf running
     */
    fun onConfRunning()

    /**
     * Get selected node
     */
    val selectedNode: MemberNode?

    /**
     * Set on selected node changed listener
     *
     * @param listener OnSelectedNodeChangedListener
     */
    fun setOnSelectedNodeChangedListener(listener: OnSelectedNodeChangedListener?)

    /**
     * Destroy node selector
     */
    fun destroy()
}
