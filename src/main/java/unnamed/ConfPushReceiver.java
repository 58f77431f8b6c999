/*
 * Receives conference-control push events from the dispatcher singleton and applies those aimed at
 * the held session's conference id. The receiver registers itself with the dispatcher in attach2
 * and in start, and unregisters in onDestroy. Status pushes (eventType 3) can end the session,
 * sync conference info, or merge extension info. Stop-ring pushes (eventType 4) make a session
 * that is still incoming leave. nickLockEnabled is read from the session config at attach2 and
 * start, and decides whether nick-lock status is forwarded.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.utils.DDLog;

//用来接收会控push给客户端的信息
@ServiceEngineRestrict(value = ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
//implement接口ConfPushEventHandler
public class ConfPushReceiver extends BaseService implements ConfPushEventDispatcher.ConfPushEventHandler {
    /**
     * Set by the one-argument constructor or by attach2. While it is null, start skips reading the
     * flag and onPushEvent drops every event.
     */
    private IConfSession session2;//持有某个IConfSession
    /**
     * Cached copy of the CHANGE_NICKNAME_ENABLE property. It stays false until attach2, or start
     * with a non-null session, reads it, so nick-lock status in earlier pushes is not forwarded.
     */
    private boolean nickLockEnabled;//是否允许使用昵称锁

    public ConfPushReceiver() {}
    /**
     * A receiver built this way already has its session, so start alone is enough to register it
     * and read the nick-lock flag, with no attach2 call.
     */
    public ConfPushReceiver(IConfSession session) {this.session2 = session;}

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);//attach2方法在BaseService中
        this.session2 = session;
        ConfPushEventDispatcher.getInstance().addPushEventHandler(this);
        // Unlike start, this line has no null check, so session must be non-null here.
        this.nickLockEnabled = this.session2.getSessionConfig().getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE);
    }

    //ConfPushReceiver生命周期中的start方法
    @Override
    public final void start() {
        super.start();//start方法在BaseService中
        // The handler is added here as well as in attach2, so a receiver that only gets start
        // still receives pushes.
        ConfPushEventDispatcher.getInstance().addPushEventHandler(this);//添加ConfPushEventHandler到ConfPushEventDispatcher中
        // The no-argument constructor leaves session2 null until attach2 runs, so the config read
        // is guarded.
        if (this.session2 != null) {
            this.nickLockEnabled = this.session2.getSessionConfig().getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in attach2 and start.
        ConfPushEventDispatcher.getInstance().removePushEventHandler(this);//将ConfPushEventHandler从ConfPushEventDispatcher中取出
    }

    //实现接口中的onPushEvent方法 定义了push事件的处理
    @Override
    public void onPushEvent(ConfPushEvent event) {
        // A null event, or a receiver without a session, ignores the push without any logging.
        if (event != null && this.session2 != null) {
            ConfPushEvent.ConfStatusPushEvent statusEvent;
            if (event.eventType == 3) {//状态更改
                // A null cast result returns from the whole method. This does not skip the
                // stop-ring block, because an event of type 3 can never also be of type 4.
                statusEvent = ActivityCasts.safeCast(event, ConfPushEvent.ConfStatusPushEvent.class);
                if (statusEvent == null) {
                    return;
                }
                // TextUtils.equals treats two nulls as equal, so a push with a null confId matches
                // a session whose getConfId() is also null.
                if (!TextUtils.equals(statusEvent.confId, this.session2.getConfId())) {//如果CONFID不匹配
                    return;
                }
                DDLog.d("ReceiveConfPushService", "receive conf push status, " + statusEvent.status);
                if (statusEvent.status == 1) {//本会控会话结束
                    // The listener gets endCode before leave is called, so it sees the session
                    // before it has left.
                    ConfSessionListener.getListener().onSessionProgress(this.session2, statusEvent.endCode);//通知会话结束
                    this.session2.leave(statusEvent.endCode);//执行IConfSession的离开方法
                } else if (statusEvent.status == 2) {//会议信息更新
                    if (statusEvent.confInfoModel != null) {
                        // Lock status is forwarded only when the session has a lock service and
                        // the push carries a boxed lockStatus. Its int value is mapped to
                        // ConfInfo.LockStatus.
                        if (this.session2.getConfLockService() != null && statusEvent.confInfoModel.lockStatus != null) {
                            this.session2.getConfLockService().onLockStatusChange(ConfInfo.LockStatus.valueOf(statusEvent.confInfoModel.lockStatus.intValue()));
                        }
                        //同步昵称锁
                        if (this.nickLockEnabled) {
                            ConfNickLockService service = this.session2.getAPI(ConfNickLockService.class);
                            if (service != null) {
                                service.onLockStatusChange(ConfInfo.NickLockStatus.valueOf(NumberUtils.toInt(statusEvent.confInfoModel.nickLockStatus)));
                            }
                        }
                        // A full syncConfInfo runs when the protocol version matches or the
                        // USE_ENABLE_SELF_UNMUTE_FLAG property is on. Otherwise only the license
                        // map from the push is applied.
                        if (ConfTypeUtils.isProtocolVersionMatch(statusEvent.confInfoModel)) {//协议号对上了
                            this.session2.syncConfInfo(statusEvent.confInfoModel);
                        } else if (this.session2.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_ENABLE_SELF_UNMUTE_FLAG)) {
                            this.session2.syncConfInfo(statusEvent.confInfoModel);
                        } else {//只同步license信息
                            ConfFeatureUtils.syncLicenseMap(this.session2, statusEvent.confInfoModel.licenseMap);
                        }
                    }
                } else if (statusEvent.status == 3) {//扩展信息更新
                    if (statusEvent.confInfoModel != null) {
                        // The raw extInfo string replaces the one on the local ConfInfo. Its
                        // parsed map is also merged into the remote extension, where putAll
                        // overwrites matching keys and keeps keys the push does not carry.
                        if (this.session2.getConfInfo() != null) {
                            this.session2.getConfInfo().extInfo = statusEvent.confInfoModel.extInfo;
                        }

                        if (this.session2.getRemoteExtension() != null) {
                            this.session2.getRemoteExtension().putAll(JsonUtils3.parseJsonToMap(statusEvent.confInfoModel.extInfo));
                        }
                    }
                }
            }

            if (event.eventType == 4) {//停止响铃
                // Checked separately from the status block, with its own confId match.
                ConfPushEvent.ConfStopRingPushEvent ringEvent = ActivityCasts.safeCast(event, ConfPushEvent.ConfStopRingPushEvent.class);
                if (ringEvent != null && TextUtils.equals(ringEvent.confId, this.session2.getConfId())) {//CONFID匹配
                    DDLog.d("ReceiveConfPushService", "receive conf push stop ring, " + ringEvent.code);
                    // Only a session still in the Incoming state leaves. The ring code is offset
                    // by 20000, so code 3 leaves with 20003.
                    if (this.session2.getState() == IConfSession.ConfState.Incoming) {//会控会话的状态为正在呼入
                        this.session2.leave(ringEvent.code + 20000);
                    }

                    if (this.session2.getCause() == IConfSession.ConfCause.Incoming && this.session2.getState() != IConfSession.ConfState.Incoming) {//会控会话状态不再是正在等待呼入，且原因是正在呼入
                        this.session2.getState();//返回state 当前的状态
                        IConfSession.ConfState joining = IConfSession.ConfState.Joining;
                    }
                }
            }

        }
    }
}
