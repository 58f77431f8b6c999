package unnamed

import android.content.Context
import android.widget.TextView
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface
import com.alibaba.android.mozisdk.mozi.client.RtcStream

/**
 * A line over the bottom float that tells which stream of mine is being shared while I share my
 * screen; the float starts monitoring my screen-cast stream and stops when I stop sharing.
 */
class McsStreamViewHolder private constructor(context: Context, private val client: McsClientInterface) : TextView(context) {

    var monitoredStream: RtcStream? = null
        private set

    fun startMonitoring(stream: RtcStream?, listener: Any?) {
        monitoredStream = stream
        text = if (stream == null) null else stream.videoType + " " + stream.streamId
    }

    fun stopMonitoring(stream: RtcStream?, listener: Any?) {
        monitoredStream = null
        text = null
    }

    companion object {
        /** Only a client that publishes local streams has a screen-cast stream to monitor. */
        @JvmStatic
        fun isSupported(client: McsClientInterface): Boolean = client.localStreamProvider != null

        /** Monitoring a local stream needs nothing more of the client. */
        @JvmStatic
        fun setDependentAbilitiesEnable(client: McsClientInterface) {
        }

        @JvmStatic
        fun create(context: Context, client: McsClientInterface): McsStreamViewHolder = McsStreamViewHolder(context, client)
    }
}
