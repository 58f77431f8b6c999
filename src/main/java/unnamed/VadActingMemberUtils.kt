/*
 * Resolves the current speaker from two services: the active member of VoiceActiveDetectService
 * and the speakers list of SpeakDetectService. A feature flag picks one of two strategies. Both
 * return null when the session or a service is missing.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.SpeakDetectService
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService

class VadActingMemberUtils {
    companion object {
        fun getActiveSpeaker(session: IConfSession?): ConfMember? {
            return if (ConferenceFeatureFlags.isCompositeVadSpeakingLogicFixEnabled()) {
                getDetectedSpeaker(session)
            } else {
                getSpeakerFromList(session)
            }
        }

        private fun getSpeakerFromList(session: IConfSession?): ConfMember? {
            // The active member counts only with its mic open and present in the speakers list;
            // otherwise the result is null.
            val activeSpeaker = getMicOpenMember(session) ?: return null
            val speakers = session?.getAPI(SpeakDetectService::class.java)?.speakers
            if (speakers != null && speakers.contains(activeSpeaker)) {
                return activeSpeaker
            }
            return null
        }

        private fun getDetectedSpeaker(session: IConfSession?): ConfMember? {
            val vad = session?.getAPI(VoiceActiveDetectService::class.java)
            // With detection enabled the same mic-open and list check applies.
            if (vad?.isDetectEnable == true) {
                val activeSpeaker = getMicOpenMember(session)
                val speakers = session?.getAPI(SpeakDetectService::class.java)?.speakers
                return if (speakers != null && speakers.contains(activeSpeaker)) {
                    activeSpeaker
                } else {
                    null
                }
            } else {
                // With detection disabled, the first entry of the speakers list is used, or null
                // if that list is empty.
                return session?.getAPI(SpeakDetectService::class.java)?.speakers?.getOrNull(0)
            }
        }

        /**
         * Null when there is no active member or its mic is closed.
         */
        private fun getMicOpenMember(session: IConfSession?) = getActiveMember(session)?.takeIf { it.isMicOpen }

        fun getActiveMember(session: IConfSession?) = session?.getAPI(VoiceActiveDetectService::class.java)?.activeMember
    }
}
