/*
 * Derives remote members' network quality from the receiving state of their camera streams, and
 * ends the session when a camera stream of an unmuted remote member is cut off after the session
 * has been Running for more than 30000 ms. It registers three kinds of listener: an MCS client
 * observer, a conference-state listener and a member listener. The MCS observer adds a per-stream
 * observer to each new camera stream and hands MCS events to the BadNetworkHangupWorker. The state
 * listener re-checks the state two seconds after the session enters Running, then sets ready and
 * refreshes every remote member. The member listener refreshes a member when its session id
 * changes. refreshNetworkQuality is the shared path that picks a member's camera stream and
 * converts its state through NetworkConverter. attach2 and start register the same set of
 * listeners against whatever session8 and eventHandler hold at the time.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.NetworkQuality;
import com.alibaba.android.mozisdk.conf.service.ApiService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.List;

import org.webrtc.mozi.McsEvent;

import owt.base.MediaConstraints;
import owt.base.RemoteStream;
import owt.conference.api.IRemoteStream;

/**
 * When engine insulation is on, ServiceRegistry.register reads this scope and checks it against
 * the session's engine type before keeping the service.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE) //会前加载
public class ConfEngineServiceImpl extends BaseService implements ApiService {

    /**
     * Set by the session constructor or by attach2 and null before either runs; start and
     * refreshNetworkQuality call methods on it directly, so one of those must run first.
     */
    private IConfSession session8;
    /**
     * Set to true only by the delayed Running check; until then every receiving-state callback
     * returns early. Nothing in this class sets it back to false.
     */
    private boolean ready;
    /**
     * Receives each non-null MCS event and is told to cancel its hangup, either when the delayed
     * check finds the session no longer Running or when the service is destroyed.
     */
    private BadNetworkHangupWorker eventHandler;

    /**
     * Leaves session8 and eventHandler null until attach2 supplies them.
     */
    public ConfEngineServiceImpl() {

    }

    /**
     * Binds the session and builds the hangup worker up front, so start can register listeners
     * without attach2 having run.
     */
    public ConfEngineServiceImpl(IConfSession session) {
        this.session8 = session;
        this.eventHandler = new BadNetworkHangupWorker(session);
    }

    /**
     * Each call rebinds the session and replaces the worker before the feature check. So even when
     * the feature is off or there is no MCS client, eventHandler is set for onDestroy and only the
     * listeners are skipped.
     */
    @Override
    public final void attach2(Context ctx, IConfSession session) {
        super.attach2(ctx, session);
        this.session8 = session;
        this.eventHandler = new BadNetworkHangupWorker(session);
        //支持开关
        if (!ConfFeatureUtils.isFeatureEnabled(this.session8)) {
            return;
        }
        McsClientInterface client = session8.getMcsClient();
        if (client == null) {
            return;
        }
        //只处理 camera 流
        client.addObserver(new McsObserverAdapter() {
            @Override
            public void onStreamAdded(final MoziRemoteStream stream) {
                super.onStreamAdded(stream);
                if (!StringUtils.isEqual(stream.getVideoType(), "camera")) {
                    return;
                }
                // One observer per camera stream; it captures that stream so every callback
                // resolves its member through the stream's origin pid.
                stream.remoteStream.addObserver(new IRemoteStream.RemoteStreamObserver() {
                    @Override
                    public void onEnded() {
                    }

                    @Override
                    public void onUpdated() {
                    }

                    @Override
                    public void onStreamMuteOrUnmute(String s, MediaConstraints.TrackKind trackKind, boolean b) {
                    }

                    @Override
                    public void onReceivingStateChange(final RemoteStream.ReceivingState receivingState) {
                        // ready and the member lookup are read on the background thread when the
                        // task runs, not when the callback fires.
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                if (!ready) {
                                    return;
                                }
                                ConfMember member = session8.getMemberByPid(stream.getOrigin());
                                if (member == null || member.isSelf()) {
                                    return;
                                }
                                // Self and unknown pids were skipped above, so only remote members
                                // get a quality from received media.
                                member.updateNetworkQuality(NetworkConverter.toNetworkQuality(receivingState));
                            }
                        });
                    }

                    /**
                     *
                     * @param cutoff 是否超时
                     */
                    @Override
                    public void onCutoffChange(boolean cutoff) {
                        // Only the change into the cutoff state acts; a false value (recovery)
                        // returns at once.
                        if (!cutoff) {
                            return;
                        }
                        // Engine-wide switch read on every cutoff: with it off, a cutoff never
                        // leads to termination.
                        if (!ConfEngine.InstanceHolder.getInstance().getEngineConfig().isRemoteMediaTimeoutEnabled) {
                            return;
                        }
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                ConfMember member = session8.getMemberByPid(stream.getOrigin());
                                if (member == null || member.isSelf()) {
                                    return;
                                }
                                if (!member.isMicOpen()) {//麦克风在关的状态不做任何判断
                                    return;
                                }
                                //如果超过30秒，则退出
                                if (session8.timeSinceState(IConfSession.ConfState.Running) > 30000) {
                                    // Example: a cutoff 45000 after entering Running terminates
                                    // with 16000. At 20000 nothing happens and nothing is
                                    // rescheduled, so only a later cutoff event can end the
                                    // session.
                                    session8.terminate(16000);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onMcsEvent(McsEvent event) {
                if (event == null) {
                    return;
                }
                // Null events are dropped above; the worker decides what each remaining event
                // means for a hangup.
                eventHandler.onNetworkEvent(event);
            }
        });
        session8.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public void onStateChange(IConfSession.ConfState previousState, IConfSession.ConfState state) {
                // Only the change into Running schedules the check; every other change is ignored
                // here.
                if (state != IConfSession.ConfState.Running) {
                    return;
                }
                // The state is read again after the 2000 ms delay, so a session that left Running
                // in that window cancels the hangup instead of refreshing members.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (session8.getState() == IConfSession.ConfState.Running) {
                            ready = true;
                            // The loop expects a non-null list; null entries and self are skipped.
                            List<ConfMember> members = session8.getMemberList(null);
                            for (ConfMember member : members) {
                                if (member != null && !member.isSelf()) {
                                    refreshNetworkQuality(member);
                                }
                            }
                        } else {
                            eventHandler.cancelHangup();
                        }
                    }
                }, 2 * 1000);
            }
        });

        //参会者状态变化
        session8.addMemberListener(new IConfSession.MemberListener() {
            @Override
            public void onMemberAdd(ConfMember member) {
            }

            @Override
            public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                if (event == null || event.member == null) {
                    return;
                }
                if (event.member.isSelf()) {
                    return;
                }
                // Only SessionId changes refresh, because refreshNetworkQuality looks up streams
                // by session id; other state types are ignored.
                if (event.type == ConfMember.StateType.SessionId) {//每一次session id发生变化，或者从无到有，刷新下网络质量
                    refreshNetworkQuality(event.member);
                }
            }

            @Override
            public void onMemberRemove(ConfMember member) {
            }
        });
    }

    /**
     * Repeats attach2's registrations without touching session8 or eventHandler, so it depends on
     * the fields already being set. Each call adds one more observer, state listener and member
     * listener.
     */
    @Override
    public final void start() {
        super.start();
        //支持开关
        if (!ConfFeatureUtils.isFeatureEnabled(this.session8)) {
            return;
        }
        McsClientInterface client = session8.getMcsClient();
        if (client == null) {
            return;
        }
        client.addObserver(new McsObserverAdapter() {
            @Override
            public void onStreamAdded(final MoziRemoteStream stream) {
                super.onStreamAdded(stream);
                if (!StringUtils.isEqual(stream.getVideoType(), "camera")) {
                    return;
                }
                stream.remoteStream.addObserver(new IRemoteStream.RemoteStreamObserver() {
                    @Override
                    public void onEnded() {
                    }

                    @Override
                    public void onUpdated() {
                    }

                    @Override
                    public void onStreamMuteOrUnmute(String s, MediaConstraints.TrackKind trackKind, boolean b) {

                    }

                    @Override
                    public void onReceivingStateChange(final RemoteStream.ReceivingState receivingState) {
                        // Same background path as in attach2: drops updates until ready is set.
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                if (!ready) {
                                    return;
                                }
                                ConfMember member = session8.getMemberByPid(stream.getOrigin());
                                if (member == null || member.isSelf()) {
                                    return;
                                }
                                member.updateNetworkQuality(NetworkConverter.toNetworkQuality(receivingState));
                            }
                        });
                    }

                    /**
                     *
                     * @param cutoff 是否超时
                     */
                    @Override
                    public void onCutoffChange(boolean cutoff) {
                        if (!cutoff) {
                            return;
                        }
                        if (!ConfEngine.InstanceHolder.getInstance().getEngineConfig().isRemoteMediaTimeoutEnabled) {
                            return;
                        }
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Same checks as the attach2 copy: remote member, open mic, then
                                // the 30000 limit.
                                ConfMember member = session8.getMemberByPid(stream.getOrigin());
                                if (member == null || member.isSelf()) {
                                    return;
                                }
                                if (!member.isMicOpen()) {//麦克风在关的状态不做任何判断
                                    return;
                                }
                                //如果超过30秒，则退出
                                if (session8.timeSinceState(IConfSession.ConfState.Running) > 30000) {
                                    session8.terminate(16000);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onMcsEvent(McsEvent event) {
                if (event == null) {
                    return;
                }
                eventHandler.onNetworkEvent(event);
            }
        });

        session8.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public void onStateChange(IConfSession.ConfState previousState, IConfSession.ConfState state) {
                if (state != IConfSession.ConfState.Running) {
                    return;
                }
                // Same 2000 ms re-check as attach2: it sets ready and refreshes members, or
                // cancels the hangup.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (session8.getState() == IConfSession.ConfState.Running) {
                            ready = true;
                            List<ConfMember> members = session8.getMemberList(null);
                            for (ConfMember member : members) {
                                if (member != null && !member.isSelf()) {
                                    refreshNetworkQuality(member);
                                }
                            }
                        } else {
                            eventHandler.cancelHangup();
                        }
                    }
                }, 2 * 1000);
            }
        });

        session8.addMemberListener(new IConfSession.MemberListener() {
            @Override
            public void onMemberAdd(ConfMember member) {

            }

            @Override
            public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                if (event == null || event.member == null) {
                    return;
                }
                //从无到有或者变化时，尝试更新成员网络质量
                if (event.member.isSelf()) {
                    return;
                }
                if (event.type == ConfMember.StateType.SessionId) {//每一次session id发生变化，或者从无到有，刷新下网络质量
                    refreshNetworkQuality(event.member);
                }
            }

            @Override
            public void onMemberRemove(ConfMember member) {

            }
        });
    }

    /**
     * Expects eventHandler to have been set by attach2 or the session constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        eventHandler.cancelHangup();
    }

    /**
     * Non-Active members, members with no streams, and members whose chosen stream or its
     * remoteStream is null all get Unknown. A missing MCS client returns without changing the
     * current value. Otherwise the camera stream's current receiving state is converted, the same
     * mapping the stream observer uses.
     */
    private void refreshNetworkQuality(ConfMember member) {
        if (member == null || member.isSelf()) {
            return;
        }
        if (member.getAttendState() != ConfMember.AttendState.Active) {
            member.updateNetworkQuality(NetworkQuality.Unknown);
            return;
        }
        McsClientInterface client = this.session8.getMcsClient();
        if (client == null) {
            return;
        }
        // Streams are keyed by session id, so a member whose id has just appeared or changed is
        // refreshed through the member listener.
        List<MoziRemoteStream> streams = client.getParticipantStreams(member.getSessionId());
        if (CollectionUtils4.isEmpty(streams)) {
            member.updateNetworkQuality(NetworkQuality.Unknown);
            return;
        }
        //只获取真是摄像头流
        MoziRemoteStream stream = CollectionUtils4.filter(streams, new Filter<MoziRemoteStream>() {
            @Override
            public boolean filter(MoziRemoteStream stream) {
                // Null entries are excluded, and only the video type "camera" qualifies; the
                // filter's single result is the stream used.
                return (stream != null && StringUtils.isEqual(stream.getVideoType(), "camera"));
            }
        });
        if (stream == null || stream.remoteStream == null) {
            member.updateNetworkQuality(NetworkQuality.Unknown);
            return;
        }
        //更新质量
        member.updateNetworkQuality(NetworkConverter.toNetworkQuality(stream.remoteStream.getReceivingState()));
    }

}
