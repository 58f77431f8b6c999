/*
 * Tracks the conference's advanced control info and the video stream it designates, and tells
 * registered listeners when either changes. Info arrives from three places: the session's conf
 * info when the service is attached or started while the conference is Running, the state listener
 * when the conference later turns Running, and notifyChanged from outside. All three go through
 * setControlInfo, which accepts only a newer version, picks the stream and posts a notification on
 * the main thread. The state listener is added in attach2 and start and removed in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.advancedcontrol.AdvancedControlService;
import com.alibaba.android.mozisdk.conf.advancedcontrol.IAdvancedControlListener;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfControlInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.VideoStremInfo;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
public class AdvancedControlServiceImpl extends BaseService implements AdvancedControlService {
    /**
     * Last accepted control info. It is null until the first model is accepted, and setControlInfo
     * compares incoming models against it by reference and by version.
     */
    private MoziConfControlInfoModel controlInfo;
    /**
     * Derived from controlInfo by pickStreamInfo on every accepted update, so it is null whenever
     * that model has no usable stream.
     */
    private VideoStremInfo controlStream;

    /**
     * Copy-on-write, so the main-thread dispatch loop iterates a snapshot and listeners may be
     * added or removed during a notification without error.
     */
    private final List<IAdvancedControlListener> listeners = new CopyOnWriteArrayList<>();

    private IConfSession.ConfStateListener stateListener = new IConfSession.ConfStateListener() {
        @Override
        public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
            if (newState == IConfSession.ConfState.Running) {
                IConfSession session = AdvancedControlServiceImpl.this.session;
                // The session is re-read at callback time. If its conf info still lacks control
                // info, nothing changes until notifyChanged or a later Running state.
                if (session != null && session.getState() == IConfSession.ConfState.Running && session != null
                        && session.getConfInfo() != null && session.getConfInfo().controlInfo != null) {
                    AdvancedControlServiceImpl.this.setControlInfo(session.getConfInfo().controlInfo);
                }
            }
        }
    };

    public AdvancedControlServiceImpl() {
    }

    public AdvancedControlServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        session.addConfStateListener(stateListener);
        if (session.getState() == IConfSession.ConfState.Running && session.getConfInfo() != null
                && session.getConfInfo().controlInfo != null) {
            this.setControlInfo(session.getConfInfo().controlInfo);
        }
    }

    @Override
    public final void start() {
        super.start();
        IConfSession session = this.session;
        if (session != null) {
            session.addConfStateListener(this.stateListener);
            if (session.getState() == IConfSession.ConfState.Running && session != null && session.getConfInfo() != null
                    && session.getConfInfo().controlInfo != null) {
                this.setControlInfo(session.getConfInfo().controlInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IConfSession session = this.session;
        if (session != null) {
            session.removeConfStateListener(this.stateListener);
        }
    }

    private boolean setControlInfo(MoziConfControlInfoModel model) {
        // Rejects the same instance again, including null when nothing is stored yet, so a
        // repeated delivery sends no duplicate notification.
        if (model == controlInfo) {
            DDLog.d("AdvancedControlServiceImpl", "setConfControlModel failed: same model ");
            return false;
        }

        // Versions must strictly increase: with version 3 stored, an incoming 3 is rejected and a
        // 4 is accepted. A null model skips this check and clears the stored info, leaving
        // isAdvancedControl false and the stream id null.
        if (controlInfo != null && model != null && controlInfo.version >= model.version) {
            DDLog.d("AdvancedControlServiceImpl", "setConfControlModel failed: version not right " + controlInfo.version + "-" + model.version);
            return false;
        }

        controlInfo = model;
        controlStream = pickStreamInfo(controlInfo);

        // The values are read now and captured, so listeners see the state of this update even if
        // another update lands before the posted task runs.
        notifyControlChanged(isAdvancedControl(), getControlStreamId());
        return true;
    }

    private void notifyControlChanged(final boolean isControl, final String streamId) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (IAdvancedControlListener listener : listeners) {
                    listener.onAdvancedControlChanged(isControl, streamId);
                }
            }
        });
    }

    /**
     * Returns the entry under key "1" only if its source is empty and its streamId is not. Any
     * other shape yields null, which getControlStreamId reports as no stream.
     */
    private static VideoStremInfo pickStreamInfo(MoziConfControlInfoModel mode) {
        if (mode == null) {
            DDLog.d("AdvancedControlServiceImpl", "pickStreamInfo failed: mode null");
            return null;
        }

        if (mode.videoStreams == null) {
            DDLog.d("AdvancedControlServiceImpl", "pickStreamInfo failed: streams null");
            return null;
        }

        VideoStremInfo stream = mode.videoStreams.get("1");
        if (stream == null) {
            DDLog.d("AdvancedControlServiceImpl", "pickStreamInfo failed: streams do not contain key 1");
            return null;
        }

        if (!TextUtils.isEmpty(stream.source)) {
            DDLog.d("AdvancedControlServiceImpl", "pickStreamInfo failed: stream not right type");
            return null;
        }

        if (TextUtils.isEmpty(stream.streamId)) {
            DDLog.d("AdvancedControlServiceImpl", "pickStreamInfo failed: streamid is empty");
            return null;
        }
        return stream;
    }

    @Override
    public boolean isAdvancedControl() {
        if (controlInfo == null) {
            return false;
        }

        return controlInfo.isControlStatus();
    }

    @Override
    public String getControlStreamId() {
        if (this.controlStream != null) {
            return this.controlStream.streamId;
        }
        return null;
    }

    @Override
    public void addAdvancedControlListener(IAdvancedControlListener iAdvancedControlListener) {
        // Null and duplicate registrations are ignored, so each listener gets one callback per
        // change.
        if (iAdvancedControlListener != null && !listeners.contains(iAdvancedControlListener)) {
            listeners.add(iAdvancedControlListener);
        }
    }

    @Override
    public void removeAdvancedControlListener(IAdvancedControlListener iAdvancedControlListener) {
        if (iAdvancedControlListener != null) {
            listeners.remove(iAdvancedControlListener);
        }
    }

    @Override
    public void notifyChanged(MoziConfControlInfoModel model) {
        setControlInfo(model);
    }
}
