/*
 * Splits speaker-mode VAD into a presenter that receives the view's lifecycle events and a view it
 * answers through calls choosing what is shown.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.vad

import unnamed.MemberNode

interface SpeakerModeContract {
    interface VadView {
        fun showVadVideoView()
        fun showCollaborativeView()
        fun showMemberInfoView(memberNode: MemberNode, isVideoOn: Boolean)
        fun alertVadServiceUnavailable()
        fun onVadMemberChanged(memberNode: MemberNode)
    }

    interface VadPresenter {
        fun onViewCreated()
        fun onActivityCreated()
        fun onResume()
        fun onPause()
        fun onDestroy()
    }
}
