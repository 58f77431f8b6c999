/*
 * Callback carrying the VAD node type and its newly chosen member node.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector

import unnamed.MemberNode

interface OnVadActingMemberChangeListener {
    fun onVadActingNodeChanged(type: VadModeNodeType?, node: MemberNode?)
}
