/*
 * Member tile decoration for the gallery layout that marks a member as speaking only while voice
 * activity detection names them the active speaker and they are showing camera video. It registers
 * with the session's VoiceActiveDetectService while attached to a window and unregisters on
 * detach. Each active-speaker change asks the base view to refresh its speaking highlight.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.content.Context

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberDecorView

import unnamed.VadActingMemberUtils

class GalleryDecorView(context: Context) : MoziMemberDecorView(context), VoiceActiveDetectService.OnActiveChangeListener {

    override val isMemberSpeaking: Boolean get() {
        val session = session
        val member = memberNode
        if (session != null && member != null) {
            // Any selected video type other than camera never counts as speaking, even for the
            // active speaker.
            if (member.selectedVideoType != "camera") {
                return false
            }
            return VadActingMemberUtils.getActiveSpeaker(session) == member.member
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val session = session
        if (session != null) {
            val vadService = session.getAPI(VoiceActiveDetectService::class.java)
            vadService?.addListener(this)
        }
    }

    /**
     * Removes the listener added on attach, so a detached tile gets no further speaker callbacks.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val session = session
        if (session != null) {
            val vadService = session.getAPI(VoiceActiveDetectService::class.java)
            vadService?.removeListener(this)
        }
    }

    override fun onActiveMemberChange(oldSpeaker: ConfMember?, nowSpeaker: ConfMember?, source: String) {
        updateSpeakingHighlight()
    }

}
