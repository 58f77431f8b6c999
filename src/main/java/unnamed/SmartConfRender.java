/*
 * Renders one conference member's video in a single view, picking which of the member's streams to
 * show and switching rendering on and off as member and session state change. The constructor
 * builds the renderer inside renderProxy and installs two callbacks on it: a spec selector that
 * turns the current provider's SubscribeOption into a VideoSpec, and a stream selector that
 * records the chosen stream in stream and streamId. setMemberNode and setActivated change the
 * shared state (memberNode, provider, activated), and only while activated do they register
 * listeners and call queryParticipant and updateRender. Member state events and the session
 * reaching Running rerun those same two steps.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfMemberRender;
import com.alibaba.android.mozisdk.conf.IConfRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.conf.RenderState;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoadStrategy;
import com.alibaba.android.mozisdk.mozi.client.stream.VideoSpecsSelector;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.Arrays;
import java.util.List;

/**
 * 自适应Member渲染视图
 */
public final class SmartConfRender implements ConfMember.StateChangeListener, IConfMemberRender, IConfSession.ConfStateListener {

    /**
     * Assigned only at the end of the constructor, after both selectors are installed, so the
     * selector callbacks read it through the outer instance at call time.
     */
    private IConfSession session;
    /**
     * ConfStream matching the stream the selector last returned; null when the selector chose
     * nothing. The scale controller passes this to the caller instead of the RtcStream it
     * receives.
     */
    private ConfStream stream;
    /**
     * Id of the last selected stream, kept so the selector logs only when the choice changes.
     */
    private String streamId;
    /**
     * Supplies the SubscribeOption for each stream to the spec selector; replaced on every
     * setMemberNode call, including with null.
     */
    private Provider<ConfStream, SubscribeOption> provider;
    /**
     * Read once from the session's config; when true, only member events whose type is in
     * CARE_STATES cause updateRender.
     */
    private final boolean careSmartRender;
    /**
     * The five member state types that can change what this view should render.
     */
    private final static List<ConfMember.StateType> CARE_STATES = Arrays.asList(
        ConfMember.StateType.Camera,
        ConfMember.StateType.Publish,
        ConfMember.StateType.Attend,
        ConfMember.StateType.Video,
        ConfMember.StateType.SessionId
    );

    /**
     * Holds the renderer; every view-level call below forwards to renderProxy.renderer and does
     * nothing when it is null.
     */
    private McsRenderProxy renderProxy = new McsRenderProxy();
    /**
     * Current layout node; its streamSelector overrides the default selection and its stream
     * provider feeds the proxy in updateRender.
     */
    private MemberNode memberNode;
    /**
     * Gate for listener registration, queryParticipant and updateRender; changed only through
     * setActivated.
     */
    private boolean activated;

    /**
     * The reuse flag is honored only when the session exposes an MCS client directly; the
     * RtcClient fallback always passes false.
     */
    public SmartConfRender(Context context, IConfSession session, boolean reuse) {
        if (session.getMcsClient() != null) {
            this.renderProxy.initClientRender(context, session.getMcsClient(), reuse);
        } else {
            McsRenderProxy proxy = renderProxy;
            RtcClient client = session.getClient();
            // Prefers the client's MCS interface when it has one; otherwise the client creates a
            // plain render with no MCS setup.
            if (client.toClient(McsClientInterface.class) != null) {
                proxy.initClientRender(context, client.toClient(McsClientInterface.class), false);
            } else {
                proxy.renderer = client.createRender(context);
            }
        }
        // set video spec selector
        McsRenderProxy proxy = this.renderProxy;
        // Maps the provider's option field by field; for example width 640, height 360, frameRate
        // 15 gives a VideoSpec of 640x360 at 15. It returns null when there is no provider, no
        // stream or no session, or when the provider returns null for that stream.
        VideoSpecsSelector specsSelector = new VideoSpecsSelector() {
            @Override
            public VideoSpec selectVideoSpec(RtcStream stream) {
                if (provider != null && stream != null && SmartConfRender.this.session != null) {
                    // The provider is asked about the session's ConfStream for this id, not about
                    // the raw RtcStream.
                    ConfStream confStream = SmartConfRender.this.session.getStream(stream.getStreamId());
                    SubscribeOption sub = provider.provide(confStream);
                    if (sub == null) {
                        return null;
                    }
                    VideoSpec spec = new VideoSpec();
                    spec.height = sub.height;
                    spec.width = sub.width;
                    spec.frameRate = sub.frameRate;
                    return spec;
                }
                return null;
            }
        };
        // 选择器变化时才更新
        if (proxy.videoSpecSelector != specsSelector) {
            proxy.videoSpecSelector = specsSelector;
            proxy.onVideoSpecsSelectorChanged();
        }
        // 设置流选择器
        this.renderProxy.setStreamSelector(new ScreenCastStreamSelector() {
            @Override
            public RtcStream select(List<RtcStream> streams) {
                RtcStream selected;
                // 优先使用用户自定义的流选择器
                if (memberNode != null && memberNode.streamSelector != null) {
                    selected = memberNode.streamSelector.select(streams);
                } else {
                    // 默认选择器
                    selected = super.select(streams);
                }
                // 记录日志
                String streamId = null;
                // The ConfStream is looked up again only when the id changes; if "a" is selected
                // and stream already has id "a", the same object is kept.
                if (selected == null) {
                    stream = null;
                } else if (stream == null || !StringUtils.isEqual(selected.getStreamId(), stream.streamId)) {
                    stream = SmartConfRender.this.session.getStream(selected.getStreamId());
                }
                if (selected != null) {
                    streamId = selected.getStreamId();
                }
                // Compares ids with null-aware equality, so going from a stream to none, or from
                // none to a stream, is logged as well.
                if (!ObjectsCompat.equals(streamId, SmartConfRender.this.streamId)) {
                    logDebug("select new render streamId: " + streamId + ", pre: " + SmartConfRender.this.streamId
                        + ", member: " + (memberNode == null || memberNode.member == null ? "null" : memberNode.member.getUid()));
                }
                SmartConfRender.this.streamId = streamId;
                return selected;
            }
        });
        // Before this point the spec selector returns null, because it checks the session field
        // for null.
        this.session = session;
        // 是否只对关心的状态变更进行更新
        this.careSmartRender = session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_SMART_RENDER_CARE_STATES);
    }

    @Override
    public void setMember(ConfMember member, SubscribeOption subscribeOption) {
        // Wraps a single fixed SubscribeOption in a provider so both overloads share one path.
        setMember(member, new SubscribeOptionProvider2(subscribeOption));
    }

    /**
     * Resolves the member's node through the session's MemberNodeManager, then defers to
     * setMemberNode.
     */
    @Override
    public void setMember(ConfMember member, Provider<ConfStream, SubscribeOption> streamSubscribeOptionProvider) {
        // 默认视图布局节点
        MemberNode node = MemberNodeManager.fromSession(session).getCompatNode(member);
        // 设置视图布局节点
        setMemberNode(node, streamSubscribeOptionProvider);
    }

    /**
     * Has no effect; the shown stream is chosen only by the stream selector installed in the
     * constructor.
     */
    @Override
    public void setStream(ConfStream stream) {
    }

    /**
     * Moves the state listener from the old member to the new one. If inactive, the new member is
     * only stored, and setActivated(true) registers it and refreshes later. If active, a null node
     * makes updateRender turn rendering off.
     */
    @Override
    public void setMemberNode(MemberNode memberNode, Provider<ConfStream, SubscribeOption> streamSubscribeOptionProvider) {
        logDebug("setMemberNode: " + (memberNode == null || memberNode.member == null
            ? "null" : memberNode.member.getUid()));
        // 之前的节点取消状态变更监听
        if (this.memberNode != null && this.memberNode.member != null) {
            // Removal happens before the field is overwritten; otherwise the old member would keep
            // calling this render.
            this.memberNode.member.removeStateChangeListener(this);
        }
        // 记录订阅设置提供方
        this.memberNode = memberNode;
        this.provider = streamSubscribeOptionProvider;
        // 已经激活状态，更新
        if (activated) {
            // 监听状态变更
            if (this.memberNode != null && this.memberNode.member != null) {
                this.memberNode.member.addStateChangeListener(this);
            }
            queryParticipant();
            updateRender();
        }
    }

    @Override
    public ConfMember getMember() {
        return memberNode == null ? null : memberNode.member;
    }

    /**
     * Repeated calls with the same value return at once, so listeners are added or removed once
     * per real change. Activating queries, registers, then updates; deactivating unregisters and
     * stops the proxy.
     */
    @Override
    public void setActivated(boolean activated) {
        if (this.activated == activated) {
            return;
        }
        logDebug("setRenderActivated: " + activated + ", member: "
            + (this.memberNode == null || this.memberNode.member == null ? "null" : this.memberNode.member.getUid()));
        this.activated = activated;
        // 进行刷新
        if (this.activated) {
            queryParticipant();
            // With this config key on and the session not yet Running, the render waits for
            // onStateChange(old, new) to report Running before it subscribes.
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.BLOCK_RENDER_SUB_BEFORE_RUNNING)) {
                if (session.getState() != IConfSession.ConfState.Running) {
                    session.addConfStateListener(this);
                }
            }
            // 监听状态变更
            if (this.memberNode != null && this.memberNode.member != null) {
                this.memberNode.member.addStateChangeListener(this);
            }
            updateRender();
        } else {
            // Removes the conference listener whether or not it was added, so an early
            // deactivation leaves no listener behind.
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.BLOCK_RENDER_SUB_BEFORE_RUNNING)) {
                session.removeConfStateListener(this);
            }
            // 取消状态变更监听
            if (memberNode != null && memberNode.member != null) {
                memberNode.member.removeStateChangeListener(this);
            }
            // 将渲染关闭
            renderProxy.setActive(false);
        }
    }

    @Override
    public View getView() {
        if (renderProxy.renderer == null) {
            return null;
        }
        return renderProxy.renderer.getView();
    }

    @Override
    public void setZOrderMediaOverlay(boolean val) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setZOrderMediaOverlay(val);
        }
    }

    /**
     * A null controller returns without changing the renderer's current controller. Scale types
     * are converted by enum constant name, so each IConfRender.ScaleType name must exist in
     * RtcRender.ScaleType, or valueOf throws IllegalArgumentException.
     */
    @Override
    public void setScaleController(final IConfRender.ScaleController scaleController) {
        if (renderProxy.renderer != null) {
            if (scaleController == null) {
                return;
            }
            renderProxy.renderer.setScaleController(new RtcRender.ScaleController() {
                @Override
                public RtcRender.ScaleType getMatchScaleType(RtcStream stream, boolean portrait) {
                    IConfRender.ScaleType scaleType = scaleController.getMatchScaleType(SmartConfRender.this.stream, portrait);
                    return scaleType == null ? null : RtcRender.ScaleType.valueOf(scaleType.name());
                }

                @Override
                public RtcRender.ScaleType getMisMatchScaleType(RtcStream stream, boolean portrait) {
                    IConfRender.ScaleType scaleType = scaleController.getMisMatchScaleType(SmartConfRender.this.stream, portrait);
                    return scaleType == null ? null : RtcRender.ScaleType.valueOf(scaleType.name());
                }
            });
        }
    }

    @Override
    public void setScaleType(IConfRender.ScaleType matchScaleType, IConfRender.ScaleType mismatchScaleType) {
        // Uses the same pair as the fallback, so the result does not depend on stream presence or
        // orientation.
        setScaleType(matchScaleType, mismatchScaleType, matchScaleType, mismatchScaleType);
    }

    @Override
    public void setScaleType(final IConfRender.ScaleType matchScaleType, final IConfRender.ScaleType mismatchScaleType, final IConfRender.ScaleType fallbackMatchScaleType, final IConfRender.ScaleType fallbackMismatchScaleType) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setScaleController(new RtcRender.ScaleController() {
                @Override
                public RtcRender.ScaleType getMatchScaleType(RtcStream stream, boolean portrait) {
                    // The fallback applies when there is no stream or the view is not portrait; a
                    // portrait view with a stream gets matchScaleType.
                    if (stream == null || !portrait) {
                        return fallbackMatchScaleType == null ? null : RtcRender.ScaleType.valueOf(fallbackMatchScaleType.name());
                    } else {
                        return matchScaleType == null ? null : RtcRender.ScaleType.valueOf(matchScaleType.name());
                    }
                }

                @Override
                public RtcRender.ScaleType getMisMatchScaleType(RtcStream stream, boolean portrait) {
                    if (stream == null || !portrait) {
                        return fallbackMismatchScaleType == null ? null : RtcRender.ScaleType.valueOf(fallbackMismatchScaleType.name());
                    } else {
                        return mismatchScaleType == null ? null : RtcRender.ScaleType.valueOf(mismatchScaleType.name());
                    }
                }
            });
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setMirror(mirror);
        }
    }

    @Override
    public boolean isMirror() {
        return renderProxy.renderer != null && renderProxy.renderer.isMirror();
    }

    @Override
    public void startRender() {
        renderProxy.setActive(true);
    }

    @Override
    public void stopRender() {
        renderProxy.setActive(false);
    }

    /**
     * Detaches the view from whatever ViewGroup holds it and clears click handling so it can be
     * added elsewhere.
     */
    @Override
    public void removeParent() {
        if (getView() == null) {
            return;
        }
        if (getView().getParent() != null) {
            ((ViewGroup) getView().getParent()).removeView(renderProxy.renderer.getView());
        }
        getView().setOnClickListener(null);
        getView().setClickable(false);
    }

    @Override
    public void release() {
        // Release only deactivates; the renderer itself is left in place.
        setActivated(false);
    }

    @Override
    public void clearImage() {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.clearImage();
        }
    }

    @Override
    public void setRenderListener(IConfRender.RenderListener renderListener) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setRenderListener(renderListener);
        }
    }

    @Override
    public ConfStream getStream() {
        return stream;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public RenderState getRenderState() {
        if (renderProxy.renderer == null) {
            return null;
        }
        return renderProxy.renderer.getRenderState();
    }

    @Override
    public boolean isSurfaceRender() {
        return renderProxy.renderer != null && renderProxy.renderer.isSurfaceRender();
    }

    @Override
    public void setStreamLoadStrategy(StreamLoadStrategy streamLoadStrategy) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setStreamLoadStrategy(streamLoadStrategy);
        }
    }

    @Override
    public void setRenderPolicy(RtcRender.RenderPolicy renderPolicy) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setRenderPolicy(renderPolicy);
        }
    }

    @Override
    public void setRotateByOrientation(boolean rotateByOrientation) {
        if (renderProxy.renderer != null) {
            renderProxy.renderer.setRotateByOrientation(rotateByOrientation);
        }
    }

    /**
     * Decides whether the proxy should render at all. Every path ends with the proxy active or
     * inactive, except the early return below.
     */
    private void updateRender() {
        // Renders only while activated and when the node reports its video as shown; any other
        // case stops the proxy.
        if (activated && this.memberNode != null && memberNode.isVideoShown()) {
            // 避免app加入频道前接收媒体流
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.BLOCK_RENDER_SUB_BEFORE_RUNNING)
                && memberNode.member != null
                && !memberNode.member.isSelf()
                && IConfSession.ConfState.Running != session.getState()) {
                // Leaves the proxy unchanged for remote members until the session is Running; the
                // conference listener reruns this method then. The local member is exempt.
                return;
            }
            // startRender
            renderProxy.setStreamProvider(memberNode.getStreamProvider());
            // The stream provider is set before activation, so the proxy starts with the node's
            // current streams.
            renderProxy.setActive(true);
        } else {
            // 将渲染关闭
            renderProxy.setActive(false);
        }
    }

    /**
     * A null node ignores the event, so events arriving between a node reset and listener removal
     * do nothing.
     */
    @Override
    public void onStateChange(ConfMember.StateChangeEvent event) {
        if (memberNode == null) {
            return;
        }
        // Camera and Attend are the two states queryParticipant checks, so only they can newly
        // qualify the member for a query.
        if (event != null && (event.type == ConfMember.StateType.Camera || event.type == ConfMember.StateType.Attend)) {
            queryParticipant();
        }
        // With careSmartRender false, every event, including null, updates. With it true, an event
        // is only logged unless its type is one of the five in CARE_STATES.
        if (!careSmartRender || (event != null && CARE_STATES.contains(event.type))) {
            updateRender();
        } else {
            logDebug(StringUtils.concat(
                "got state change but not care it, event=",
                String.valueOf(event == null ? null : event.type),
                ", member=",
                memberNode.member.getUid()
            ));
        }
    }

    /**
     * Reacts only to Running, which lifts the block in updateRender and allows queryParticipant to
     * proceed.
     */
    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        if (newState == IConfSession.ConfState.Running) {
            queryParticipant();
            updateRender();
        }
    }

    /**
     * Queries only for a remote member with camera on and Active attend state, and only in a large
     * conference that is Running and while this render is active.
     */
    private void queryParticipant() {
        if (activated && memberNode != null && memberNode.member != null
            && !memberNode.member.isSelf()
            && session.getState() == IConfSession.ConfState.Running
            && session.isLargeConf()) {
            if (memberNode.member.isCameraOpen()
                && memberNode.member.getAttendState() == ConfMember.AttendState.Active) {
                session.queryParticipantInfo(memberNode.member.getSessionId());
            }
        }
    }

    /**
     * Each line carries the proxy and this render's identity, so lines from several renders can be
     * told apart.
     */
    private void logDebug(String msg) {
        DDLog.d(
            "SmartConfRender",
            "[SmartConfRender] " + msg + ", renderProxy=" + renderProxy + ", this=" + this
        );
    }

    @Override
    public String toString() {
        // Identity-hash form keeps log lines short and separates instances.
        return "SmartConfRender@" + Integer.toHexString(hashCode());
    }
}
