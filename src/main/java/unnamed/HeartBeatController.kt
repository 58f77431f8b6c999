/*
 * Stops heartbeats by clearing every pending message on handler and resetting count. This is
 * skipped when isRemoveHeartBeat() is true.
 */
package unnamed

import android.os.Handler

class HeartBeatController {

    var handler: Handler? = null
    var count = 0
    fun stopHeartBeat() {
        if (FlashMinutesConfig.isRemoveHeartBeat()) {
            return
        }
        handler?.removeCallbacksAndMessages(null)
        count = 0
    }

}
