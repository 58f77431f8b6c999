/*
 * Runnable that, when run, sends this JSON config as a string to the session's audio processing
 * control.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import org.json.JSONObject

private class AudioConfigUpdater(private val session: IConfSession?, private val config: JSONObject) : Runnable {
    override fun run() {
        session?.mcsClient?.client?.audioProcessingCtl?.updateClientAudioConfig(config.toString(), false)
    }
}
