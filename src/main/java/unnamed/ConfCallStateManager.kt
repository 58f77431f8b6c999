package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * The call being placed before its meeting session exists (a one-to-one call asked of the
 * server): its scene from the start until it fails or its session is created.
 */
class ConfCallStateManager private constructor() {

    var callScene: String? = null
        private set

    var callSession: IConfSession? = null
        private set

    fun onCallStart(scene: String?, session: IConfSession?) {
        callScene = scene
        callSession = session
    }

    fun onCallEnd() {
        callScene = null
        callSession = null
    }

    companion object {
        private val INSTANCE = ConfCallStateManager()

        fun getInstance(): ConfCallStateManager = INSTANCE
    }
}
