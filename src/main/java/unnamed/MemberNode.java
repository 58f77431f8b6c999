/*
 * Pairs a conference member with the stream it should render and a priority key used to order
 * nodes. A new node has a ScreenCastStreamSelector and no provider. setStream pins a fixed
 * selector and a single-stream provider, and passing null restores the default selector. With no
 * pinned stream, getStreamProvider falls back to the client's local provider for the self member,
 * or a remote provider looked up by the member's session id. getSelectedVideoType runs the
 * selector over that provider's stream list. isVideoShown combines the member's camera and video
 * flags with the selected type.
 */
package unnamed;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamSelector;

import java.util.List;

/**
 * 用于将ConfMember转换为数据中的节点
 */
public class MemberNode {
    public ConfMember member;//MemberNode持有一个ConfMember
    public boolean enabled;
    public StreamSelector streamSelector;
    public RtcStream stream;
    /**
     * Starts as (0, 0). MemberNodeList uses mainPriority, cast to int, as the bucket key, so
     * change it while the node is stored only after removing the node, or remove it later with
     * removeByPriority and the old value.
     */
    public PriorityKey priority;
    /**
     * Non-null only while a stream is pinned through setStream.
     */
    private StreamProvider streamProvider;
    protected IConfSession session;//MemberNode持有某个IConfSession

    public MemberNode(IConfSession s, ConfMember m, boolean enabled) {
        this.session = s;
        this.member = m;
        this.enabled = enabled;
        streamSelector = new ScreenCastStreamSelector();
        priority = new PriorityKey(0, 0);
    }

    /**
     * 先比较主优先级，再比较次优先级
     */
    public static final class PriorityKey implements Comparable<PriorityKey> {
        public final long mainPriority;
        /**
         * Package-private and mutable. It is 0 when the one-argument constructor is used.
         */
        long subPriority;

        public PriorityKey(long mainPriority) {
            this.mainPriority = mainPriority;
        }

        public PriorityKey(long mainPriority, long subPriority) {
            this(mainPriority);
            this.subPriority = subPriority;
        }

        public final long getMainPriority() {
            return mainPriority;
        }

        /**
         * Ascending by main priority, then by sub priority, with null sorting below any key. For
         * example (2,5) vs (2,3) gives 1, and (1,9) vs (2,0) gives -1.
         */
        public final int compareTo(PriorityKey another) {
            if (another == null) {
                return 1;
            } else if (this.mainPriority < another.mainPriority) {
                return -1;
            } else if (this.mainPriority > another.mainPriority) {
                return 1;
            } else if (this.subPriority < another.subPriority) {
                return -1;
            } else {
                return this.subPriority > another.subPriority ? 1 : 0;
            }
        }
    }

    /**
     * 获取持有的成员
     *
     * @return 持有的ConfMember
     */
    public final ConfMember getLayoutRes() {
        return member;
    }

    /**
     * 设置stream
     */
    public final void setStream(RtcStream stream) {
        this.stream = stream;
        if (this.stream == null) {//如果stream为null
            streamSelector = new ScreenCastStreamSelector();//使用默认的流选择器
            streamProvider = null;
        } else {
            streamSelector = new FixedStreamSelector(this.stream);
            streamProvider = new SingleStreamProvider(this.stream);
        }
    }

    /**
     * 获取选中的流的视频类型
     *
     * @return 视频类型，没有时为空字符串
     */
    public final String getSelectedVideoType() {
        // A pinned stream wins outright, and the selector is not consulted.
        if (this.stream != null) {
            return this.stream.getVideoType();
        } else {
            StreamProvider streamProvider = this.getStreamProvider();
            if (streamProvider != null && this.streamSelector != null) {
                List<RtcStream> streamList = streamProvider.getStreamList();
                RtcStream stream = this.streamSelector.select(streamList);//选出一条流
                // The result is "" when there is no provider or the selector picks no stream.
                return stream == null ? "" : stream.getVideoType();
            } else {
                return "";
            }
        }
    }

    /**
     * 获取视频类型
     *
     * @return 视频类型
     */
    public final String getVideoType() {
        // Unlike getSelectedVideoType, there is no selector fallback: this is "" whenever no
        // stream is pinned.
        return this.stream == null ? "" : this.stream.getVideoType();
    }

    /**
     * 获取流标签，默认为空字符串
     */
    public String getStreamTag() {
        return "";
    }

    /**
     * 判断成员视频是否显示
     *
     * @return 视频是否显示
     */
    public boolean isVideoShown() {
        if (this.member == null) {
            return false;
        } else {
            if (this.member.isSelf()) {//本端
                // The self member needs an open camera. When that session config property is on,
                // the selected type must also be "camera", so a selected screen-cast stream counts
                // as not shown.
                return this.member.isCameraOpen() && (!this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_FIX_SCREENCAST_OVER_RENDER) || StringUtils.isEqual(this.getSelectedVideoType(), "camera"));
            } else {//远端
                // A remote member that is not Active never shows video, whatever its streams.
                if (this.member.getAttendState() != ConfMember.AttendState.Active) {
                    return false;
                } else {
                    String type = this.getSelectedVideoType();
                    // The selected type must have video open. For "camera" the camera flag must be
                    // open too, so the camera needs both flags while other types need only
                    // isVideoOpen.
                    return this.member.isVideoOpen(type) && (!StringUtils.isEqual(type, "camera") || this.member.isCameraOpen());
                }
            }
        }
    }

    /**
     * 获取成员流的提供者
     *
     * @return 流的提供者，没有时为null
     */
    public StreamProvider getStreamProvider() {
        // The provider pinned by setStream takes precedence over any lookup.
        if (this.streamProvider != null) {
            return this.streamProvider;
        } else if (this.member == null) {
            return null;
        } else if (this.member.isSelf()) {//本端的流提供者
            RtcClient client = this.session.getClient();
            // A session without a client yields no provider for the self member.
            return client == null ? null : client.getLocalStreamProvider();
        } else {//远端的流提供者
            return IdUtils.getRemoteStreamProvider(this.session.getClient(), this.member.getSessionId());
        }
    }

    /**
     * 获取成员的优先级
     *
     * @return 优先级
     */
    public final PriorityKey getPriority() {
        return this.priority;
    }
}
