/*
 * Process-wide holder of one VoipRinger that starts and stops the incoming-call ring under a
 * request id. startRing adopts the given id as current and restarts the ringer unless the same
 * settings are already ringing. stopRing acts only for the current id, so a stop from an older
 * request cannot silence a newer ring. Both methods are synchronized on the object, which guards
 * lastRing and requestId.
 */
package unnamed

import com.alibaba.wukong.openav.VoipRinger

/**
 * Voip 来电铃声管理类，通过 requestId 保证 startRing 和 stopRing 成对生效
 */
object VoipIncomingRingManager {

    private val ringer: VoipRinger =
        VoipRinger(AppContext.getInstance().application)

    private var lastRing: RingInfo? = null
    private var requestId = -1

    @Synchronized
    fun startRing(
        requestId: Int,
        source: Int,
        vibrateFlag: Int,
        isModeRing: Boolean,
        forcePlay: Boolean
    ) {
        val ring = RingInfo(source, vibrateFlag, isModeRing, forcePlay)
        if (this.requestId != requestId) {
            this.requestId = requestId
        }
        // Repeated starts with equal settings while ringing are ignored. Otherwise the ringer is
        // stopped first so that only one ring plays.
        if (ring == lastRing && ringer.isRinging()) {
            Logger.info(TAG, "TeleVoipIncomingRingManager: already ring, ignore, requestId: $requestId")
            return
        }
        Logger.info(TAG, "stopRing $ring, requestId: $requestId")
        ringer.stop()
        Logger.info(TAG, "startRing $ring, requestId: $requestId")
        lastRing = ring
        ringer.start(source, vibrateFlag, true, isModeRing, forcePlay)
    }

    @Synchronized
    fun stopRing(requestId: Int) {
        // With the ringer-thread flag on, the stop goes ahead without checking isRinging.
        // Otherwise a ringer that is not ringing is left alone.
        if (this.requestId != requestId || !(isRingerV2 || ringer.isRinging())) {
            Logger.info(
                TAG, "stopRing not pass, requestId: $requestId, holdRequestId: ${this.requestId}, isRing: ${ringer.isRinging()}"
            )
            return
        }
        Logger.info(TAG, "stopRing start: requestId: ${this.requestId}, isRingerV2: $isRingerV2")
        // Cleared so that the next startRing with the same settings restarts the ring.
        lastRing = null
        ringer.stop()
    }

    private val isRingerV2 by lazy { ConferenceFeatureFlags.isRingerThreadEnabled() }

    private class RingInfo(
        private val source: Int, private val vibrateFlag: Int,
        private val isModeRing: Boolean, private val forcePlay: Boolean
    ) {
        private val isRingLoop = true

        /**
         * Equality compares the four constructor values. isRingLoop is always true, so leaving it
         * out changes no result.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RingInfo) return false

            if (source != other.source) return false
            if (vibrateFlag != other.vibrateFlag) return false
            if (isModeRing != other.isModeRing) return false
            return forcePlay == other.forcePlay
        }

        override fun hashCode(): Int {
            var result = source
            result = 31 * result + vibrateFlag
            result = 31 * result + if (isRingLoop) 1 else 0
            result = 31 * result + if (isModeRing) 1 else 0
            result = 31 * result + if (forcePlay) 1 else 0
            return result
        }

        override fun toString(): String {
            return "RingInfo(source=$source, vibrateFlag=$vibrateFlag, isRingLoop=$isRingLoop, isModeRing=$isModeRing, forcePlay=$forcePlay)"
        }
    }

    private const val TAG: String = "TeleVoipIncomingRingManager"
}
