/*
 * Wraps a conference member as a node for a VAD-detected speaker. When source is "vad", it serves
 * its own stream provider, which looks up a single stream by an id derived from the conference id.
 * Any other source defers to MemberNode's provider.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.mozi.client.RtcStream
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider

/**
 * 通过VAD探测的发言人的Member.
 */
class VadMemberNode constructor(
    private val confSession: IConfSession,
    member: ConfMember,
    @JvmField val source: String?
) : MemberNode(confSession, member, false) {
    /**
     * Derived once at construction, so the stream id stays fixed for this node's lifetime.
     */
    private val confId = IdUtils.getStreamId(confSession.confId)

    /**
     * Created on the first "vad" request and reused afterwards.
     */
    private val streamProvider: Lazy<StreamProvider<RtcStream>> =
        lazy {
            object : StreamProvider<RtcStream> {
                /**
                 * Observers are ignored and never notified. Callers see the current stream only by
                 * calling getStreamList again.
                 */
                override fun addObserver(observer: StreamProvider.StreamObserver?) {
                    // Do nothing.
                }

                override fun removeObserver(observer: StreamProvider.StreamObserver?) {
                    // Do nothing.
                }

                /**
                 * Queries the client on every call. The result is an empty list when the client or
                 * the stream is null, and a one-element list otherwise.
                 */
                override fun getStreamList(): List<RtcStream?> {
                    val stream = confSession.client?.getStream(confId)
                    if (stream == null) {
                        return ArrayList()
                    }
                    return CollectionUtils.listOf(stream)
                }
            }
        }

    override fun getStreamProvider(): StreamProvider<*> {
        // A null source never equals "vad" and falls through to the base provider.
        if ("vad" == source) {
            return streamProvider.value
        }
        return super.getStreamProvider()
    }

    override fun toString(): String {
        return "VadMemberNode@${Integer.toHexString(hashCode())}#${source}"
    }
}
