/*
 * Chooses an MCU or an SFU scheduled subscriber for each remote stream and wraps the call with
 * logging, timing and monitoring. onConnected must run first, since it captures the client and
 * creates the subscribers. Until then, subscribe fails with "not connected yet" and unsubscribe
 * does nothing. With the SYNC_ROOMS_BUG_FIX_TO_MAIN property on, IdUtils.isMcuStream with the
 * conference id picks the route. Otherwise a mixed remote stream goes to MCU and any other to SFU.
 * subscribe and unsubscribe apply the same rule.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.monitor.ClientMonitor;
import com.alibaba.android.mozisdk.mozi.client.subscribe.IScheduledSubscriber;
import com.alibaba.android.mozisdk.mozi.client.subscribe.Subscriber;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.Collection;

import owt.base.OwtSessionConfig;
import owt.conference.api.IRemoteMixedStream;
import owt.conference.api.OwtClient;

public class RoutingSubscriber extends BaseSubscriber implements Subscriber {

    private IScheduledSubscriber mcuSubscriber;
    private IScheduledSubscriber sfuSubscriber;

    private McsClientInterface client;

    @Override
    public void onConnected(McsClientInterface client) {
        super.onConnected(client);
        this.client = client;

        OwtClient owtClient = this.client.getClient();
        SubscribeConfig config = this.client.getClientConfig().subscribeConfig;
        // One OwtScheduledSubscriber instance fills both fields, so the MCU and SFU routes differ
        // only in their logging and in the SFU monitoring stat.
        this.mcuSubscriber = this.sfuSubscriber = new OwtScheduledSubscriber(owtClient, config);
    }

    /**
     * Reference-counts subscriptions per stream: each call adds a handle and starts a subscribe,
     * and the stream is unsubscribed only when its last handle is released.
     */
    @Override
    public UnsubscribeHandle subscribe(MoziRemoteStream stream, SubscribeOption option) {
        UnsubscribeHandle handle = new UnsubscribeHandle() {
            @Override
            public final void release(boolean noDelayed) {
                // Removing this handle first makes the emptiness check count only handles still
                // held; e.g. with two handles, releasing one leaves one and keeps the subscription
                // alive.
                stream.unsubscribeHandles.remove(this);
                // Unsubscribe once the last handle of the stream is released
                if (CollectionUtils4.isEmpty((Collection) stream.unsubscribeHandles)) {
                    RoutingSubscriber.this.unsubscribe(stream, noDelayed);
                }
            }
        };
        stream.unsubscribeHandles.add(handle);

        // No callback is passed, so this path reports neither success nor failure to the handle's
        // owner.
        subscribe(stream, option, null);
        return handle;
    }

    @Override
    public void subscribe(final MoziRemoteStream stream, SubscribeOption option, final DDCallback callback) {

        // A null stream is reported through the callback rather than by throwing.
        if (stream == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.fromMessages(new String[]{"no stream to subscribe"}));
            return;
        }

        // The property can only turn fixRenderDefaultSize on; it never clears a value the caller
        // already set.
        boolean isFixRenderDefaultSize = getConfig().getProperty(OwtSessionConfig.GrayKey.FIX_RENDER_DEFAULT_SIZE);
        if (isFixRenderDefaultSize) {
            option.fixRenderDefaultSize = true;
        }

        boolean isSyncRoomFixTest = getOwtConfig().getProperty(OwtSessionConfig.GrayKey.SYNC_ROOMS_BUG_FIX_TO_MAIN);
        if (isSyncRoomFixTest) {
            if (IdUtils.isMcuStream(stream, client.getConfId())) {
                subscribeMcu(stream, option, callback);
            } else {
                subscribeSfu(stream, option, callback);
            }
            return;
        }

        // Without the property, routing depends only on the type of the OWT remote stream.
        if (stream.remoteStream instanceof IRemoteMixedStream) {
            subscribeMcu(stream, option, callback);
        } else {
            subscribeSfu(stream, option, callback);
        }
    }

    private void subscribeMcu(final MoziRemoteStream stream, SubscribeOption option, final DDCallback callback) {
        if (mcuSubscriber == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.fromReason("not connected yet"));
            return;
        }

        DDLog.d("MoziSubscriber", "will subscribe mcu stream " + stream.getStreamId() + " , delay = " + option.delay);
        // elapsedRealtime is monotonic, so the logged cost is not skewed by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        mcuSubscriber.subscribe(stream, option, new DDCallback() {
            @Override
            public void onSuccess(Object o) {
                DDLog.d("MoziSubscriber", StringUtils.concat("did subscribe mcu stream success ", stream.getStreamId(), ", cost = ", String.valueOf(SystemClock.elapsedRealtime() - startTime)));
                CallbackUtils2.notifySuccess(callback, o);
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                DDLog.e("MoziSubscriber", StringUtils.concat("did subscribe mcu stream failed ", stream.getStreamId(), ", cost = ", String.valueOf(SystemClock.elapsedRealtime() - startTime)));
                CallbackUtils2.notifyFail(callback, errorInfo);
            }
        });
    }

    private void subscribeSfu(final MoziRemoteStream stream, SubscribeOption option, final DDCallback callback) {
        if (sfuSubscriber == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.fromReason("not connected yet"));
            return;
        }

        DDLog.d("MoziSubscriber", "will subscribe sfu stream " + stream.getStreamId() + " , delay = " + option.delay);
        // SFU subscribes also open a monitoring stat, which the callback commits as a success or a
        // failure.
        final StatRecord record = ClientMonitor.startStat(client.getConfId(), "mcs_subscribe_sfu");
        final long startTime = SystemClock.elapsedRealtime();
        sfuSubscriber.subscribe(stream, option, new DDCallback() {
            @Override
            public void onSuccess(Object o) {
                DDLog.d("MoziSubscriber", StringUtils.concat("did subscribe sfu stream success ", stream.getStreamId(), ", cost = ", String.valueOf(SystemClock.elapsedRealtime() - startTime)));
                ClientMonitor.commitSuccess(record);
                CallbackUtils2.notifySuccess(callback, o);
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                DDLog.e("MoziSubscriber", StringUtils.concat("did subscribe sfu stream failed ", stream.getStreamId(), ", cost = ", String.valueOf(SystemClock.elapsedRealtime() - startTime)));
                // Failures that ErrorFilter marks as ignorable for this client and start time are
                // left out of the stat, but the caller is still notified.
                if (!ErrorFilter.shouldIgnore(client, startTime)) {
                    ClientMonitor.commitFail(record, errorInfo);
                }
                CallbackUtils2.notifyFail(callback, errorInfo);
            }
        });
    }

    @Override
    public void unsubscribe(MoziRemoteStream stream, boolean immediately) {
        // Before onConnected both subscribers are null, so unsubscribe returns without doing
        // anything.
        if (stream == null || mcuSubscriber == null || sfuSubscriber == null) {
            return;
        }

        DDLog.d("MoziSubscriber", StringUtils.concat("will unsubscribe " + stream.getStreamId(), " , immediately = ", String.valueOf(immediately)));

        boolean isSyncRoomFixTest = getOwtConfig().getProperty(OwtSessionConfig.GrayKey.SYNC_ROOMS_BUG_FIX_TO_MAIN);
        if (isSyncRoomFixTest) {
            if (IdUtils.isMcuStream(stream, client.getConfId())) {
                mcuSubscriber.unsubscribe(stream, immediately);
            } else {
                sfuSubscriber.unsubscribe(stream, immediately);
            }
            return;
        }

        if (stream.remoteStream instanceof IRemoteMixedStream) {
            mcuSubscriber.unsubscribe(stream, immediately);
        } else {
            sfuSubscriber.unsubscribe(stream, immediately);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mcuSubscriber != null) {
            mcuSubscriber.destroy();
        }

        if (sfuSubscriber != null) {
            sfuSubscriber.destroy();
        }
    }
}
