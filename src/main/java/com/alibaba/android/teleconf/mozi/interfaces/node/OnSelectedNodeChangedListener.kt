package com.alibaba.android.teleconf.mozi.interfaces.node

import unnamed.MemberNode

/**
 * Either the old or the new node may be null.
 */
interface OnSelectedNodeChangedListener {
    /**
     * On selected node changed
     *
     * @param oldNode old MemberNode
     * @param newNode new MemberNode
     */
    fun onSelectedNodeChanged(oldNode: MemberNode?, newNode: MemberNode?)
}
