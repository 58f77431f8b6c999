/*
 * Lets callers rank a MemberNode by an integer priority.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker

import unnamed.MemberNode

interface IMemberNodePriority {
    fun getNodePriority(node: MemberNode): Int
}
