/*
 * Tracks which conference member is currently active by voice activity detection and tells
 * registered listeners when that changes. A detector component taken from the client supplies the
 * active stream and stream-id changes. Enabling detection registers this object with the detector
 * and binds it to that stream as an IRenderTarget, whose attach and detach hand the stream to the
 * detector. Each stream-id change is resolved to a member through the session, then stored and
 * broadcast with the previous member on the thread reached by ThreadUtils.post. Either the
 * two-argument constructor or attach2 must run before use, since only they set the client,
 * session, detector and default subscribe option.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.vad.MoziVoiceActiveDetector;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.mozi.RendererCommon;

import owt.base.api.IStream;
import owt.conference.api.IRenderTarget;

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.MCS)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.RUNNING)
public class VoiceActiveDetectServiceImpl extends BaseService implements VoiceActiveDetectService, MoziVoiceActiveDetector.OnActiveStreamEventListener, IRenderTarget {
    /**
     * Copy-on-write, so the posted notification can iterate while listeners are added or removed;
     * addListener keeps it free of duplicates.
     */
    final List<VoiceActiveDetectService.OnActiveChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Written only inside the runnable posted by onActiveStreamIdChange.
     */
    ConfMember activeMember;
    String activeSource;
    private IConfSession confSession;
    private SubscribeOption subscribeOption;
    private MoziVoiceActiveDetector detector;
    private boolean detectEnabled;
    McsClientInterface mcsClient;
    /**
     * Last stream offered by the detector, kept so a later enable can bind to it; the posted
     * unbind on disable clears it.
     */
    MoziRemoteStream remoteStream;

    public VoiceActiveDetectServiceImpl() {
    }

    public VoiceActiveDetectServiceImpl(IConfSession session, McsClientInterface client) {
        this.mcsClient = client;
        this.confSession = session;
        // Every later use of the detector checks it for null.
        this.detector = (MoziVoiceActiveDetector) client.getComponentManager().getComponent(MoziVoiceActiveDetector.class);
        // The default subscription uses the builder's default key path; setDetectSubscribeOption
        // can replace it with any non-null option.
        this.subscribeOption = new SubscribeOption(false, true);
        SubscribeOption option = this.subscribeOption;
        KeyPath.KeyPathBuilder builder = new KeyPath.KeyPathBuilder();
        builder.first = KeyPath.DEFAULT_FIRST;
        builder.second = KeyPath.DEFAULT_SECOND;
        builder.third = KeyPath.DEFAULT_THIRD;
        option.keyPath = builder.build();
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        this.mcsClient = session.getMcsClient();
        this.confSession = session;
        // Same setup as the two-argument constructor, but the client comes from the session;
        // attaching again resets any option set earlier to the default.
        this.detector = (MoziVoiceActiveDetector) this.mcsClient.getComponentManager().getComponent(MoziVoiceActiveDetector.class);
        this.subscribeOption = new SubscribeOption(false, true);
        SubscribeOption option = this.subscribeOption;
        KeyPath.KeyPathBuilder builder = new KeyPath.KeyPathBuilder();
        builder.first = KeyPath.DEFAULT_FIRST;
        builder.second = KeyPath.DEFAULT_SECOND;
        builder.third = KeyPath.DEFAULT_THIRD;
        option.keyPath = builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the detector and unbinds, but only if detection was on.
        setDetectEnable(false);
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType type1, RendererCommon.ScalingType type2, RendererCommon.ScalingType type3, RendererCommon.ScalingType type4) {
    }

    @Override
    public ConfMember getActiveMember() {
        return this.activeMember;
    }

    @Override
    public String getActiveSource() {
        return this.activeSource;
    }

    @Override
    public boolean isServiceAvailable() {
        // Available only while connected and while a stream with the id derived from the
        // conference id is present.
        if ((this.mcsClient.isConnected()) && (this.mcsClient.getStream(IdUtils.streamIdOf(this.mcsClient.getConfId())) != null))
            return true;
        return false;
    }

    @Override
    public void setDetectSubscribeOption(SubscribeOption option) {
        // A null option is ignored and the previous one is kept.
        if (option != null)
            this.subscribeOption = option;
    }

    @Override
    public SubscribeOption getDetectSubscribeOption() {
        return this.subscribeOption;
    }

    @Override
    public void setDetectEnable(boolean enable) {
        // A call with the current value does nothing, so registration and binding happen once per
        // change.
        if (this.detectEnabled != enable) {
            this.detectEnabled = enable;
            DDLog.d("VoiceActiveDetectService", "setVadDetectEnable: " + enable);
            if (enable) {
                if ((this.detector != null) && (!this.detector.activeStreamListeners.contains(this))) {
                    this.detector.activeStreamListeners.add(this);
                    // A stream the detector already subscribed is replayed at once, so binding
                    // need not wait for the next notification.
                    if (this.detector.subscribedStream != null)
                        onActiveStreamAvailable(this.detector.subscribedStream);
                }
                // Also binds the last known stream; the posted task skips a null one.
                subscribeVadStream(this.remoteStream);
                return;
            }
            if (this.detector != null)
                this.detector.activeStreamListeners.remove(this);
            // remoteStream is cleared inside the posted task, so once it runs, a re-enable binds
            // only after the detector offers or replays a stream.
            ThreadUtils.post(new Runnable() {
                @Override
                public final void run() {
                    DDLog.d("VoiceActiveDetectService", "unsubscribeVadStream");
                    VoiceActiveDetectServiceImpl.this.mcsClient.getClient().unbind("VoiceActiveDetectService", VoiceActiveDetectServiceImpl.this, false);
                    VoiceActiveDetectServiceImpl.this.remoteStream = null;
                }
            });
        }
    }

    @Override
    public boolean isDetectEnable() {
        return this.detectEnabled;
    }

    @Override
    public void addListener(VoiceActiveDetectService.OnActiveChangeListener listener) {
        if ((listener != null) && (!this.listeners.contains(listener)))
            this.listeners.add(listener);
    }

    @Override
    public void removeListener(VoiceActiveDetectService.OnActiveChangeListener listener) {
        if (listener != null)
            this.listeners.remove(listener);
    }

    @Override
    public void onActiveStreamAvailable(MoziRemoteStream stream) {
        // Stored even while detection is off, so the next enable can bind to it.
        this.remoteStream = stream;
        subscribeVadStream(stream);
    }

    private void subscribeVadStream(final MoziRemoteStream stream) {
        ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                // detectEnabled is read when the task runs, not when it is posted, so a disable in
                // between skips the bind.
                if ((VoiceActiveDetectServiceImpl.this.detectEnabled) && (stream != null)) {
                    DDLog.d("VoiceActiveDetectService", "subscribeVadStream");
                    SubscribeOption option = VoiceActiveDetectServiceImpl.this.getDetectSubscribeOption();
                    BindOptions bindOptions = new BindOptions();
                    // Subscribe options combine the stream id, the current detect option and the
                    // client's subscribe config.
                    bindOptions.subscribeOptions = SubscribeOptionConverter.convert(stream.streamId, option, VoiceActiveDetectServiceImpl.this.mcsClient.getClientConfig().subscribeConfig);
                    // Binds this object under the same service tag that the unbind in
                    // setDetectEnable uses.
                    VoiceActiveDetectServiceImpl.this.mcsClient.getClient().bind("VoiceActiveDetectService", VoiceActiveDetectServiceImpl.this, stream.streamId, bindOptions, null);
                }

            }
        });
    }

    @Override
    public void attach(IStream stream, boolean flag) {
        // Forwards the stream to the detector as a sink; the flag is ignored.
        if (stream != null)
            if (this.detector != null)
                stream.attach(this.detector);
    }

    @Override
    public void detach(IStream stream) {
        if (stream != null) {
            if (this.detector != null)
                stream.detach(this.detector);
        }
    }

    @Override
    public void onActiveStreamIdChange(String streamId, final String source) {
        ConfMember member = null;
        ConfStream stream;
        // An empty or null id, or an id the session doesn't know, resolves to a null member, which
        // listeners then receive as the new member.
        if (!TextUtils.isEmpty(streamId)) {
            stream = this.confSession.getStream(streamId);
        } else {
            stream = null;
        }
        if (stream != null)
            member = this.confSession.getStreamSource(stream);
        final ConfMember newMember = member;
        // The lookup runs on the calling thread; the state swap and the listener calls are posted,
        // so they happen together on the posted thread.
        ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                StringBuilder builder = new StringBuilder("onVadMemberChange, before: ");
                String before;
                if (VoiceActiveDetectServiceImpl.this.activeMember != null) {
                    before = VoiceActiveDetectServiceImpl.this.activeMember.getUid();
                } else {
                    before = "null";
                }
                builder.append(before).append(", now: ");
                String now;
                if (newMember != null) {
                    now = newMember.getUid();
                } else {
                    now = "null";
                }
                DDLog.d("VoiceActiveDetectService", builder.append(now).append(", from: ").append(source).toString());
                // The previous member is read when the task runs, so with rapid changes each
                // notification's old member is the one set by the task before it.
                ConfMember oldMember = VoiceActiveDetectServiceImpl.this.activeMember;
                VoiceActiveDetectServiceImpl.this.activeMember = newMember;
                VoiceActiveDetectServiceImpl.this.activeSource = source;
                Iterator iterator = VoiceActiveDetectServiceImpl.this.listeners.iterator();
                while (iterator.hasNext()) {
                    VoiceActiveDetectService.OnActiveChangeListener listener = (VoiceActiveDetectService.OnActiveChangeListener) iterator.next();
                    if (listener != null)
                        listener.onActiveMemberChange(oldMember, newMember, source);
                }
            }
        });
    }
}
