/*
 * Callback for a projection moving between member nodes, either possibly null.
 */
package com.alibaba.android.teleconf.mozi.node.interfaces

import unnamed.MemberNode

interface OnProjectionChangeListener {
    fun onProjectionChange(oldNode: MemberNode?, newNode: MemberNode?)
}
