/*
 * Checks that subscribing to remote streams on a session's client opens peer-connection channels
 * that are timed and counted by a shared guard. The test swaps in a statistic reporter that
 * records exception codes and adds a handler that keeps stream statistic events, then restores
 * both and leaves the session in a finally block. One subscription is checked for its timing
 * event. More streams are then subscribed until the guard counts more than 12 channels, which must
 * raise exactly one exception. Unsubscribing everything must return the guard to its starting
 * count.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.statistic.Event;
import com.alibaba.android.mozisdk.statistic.StatisticReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import owt.base.statistics.McsStatistic;
import owt.base.statistics.StatisticEvent;
import owt.base.thread.ThreadHelper;
import owt.base.utils.SdkStatsList;
import owt.conference.PCChannelGuard;
import owt.conference.api.OwtClient;
import unnamed.ClientEventReporter;
import unnamed.ErrorInfo2;
import unnamed.StatRecord;
import unnamed.StreamMonitor;

/**
 * Each subscription of the session's client opens a peer-connection channel: its setup stages are
 * timed, and more live channels than the guard allows are reported as a leak.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerConnectionChannelTest {

    @Test
    public void subscribedStreamsOpenTimedChannelsAndTooManyAreReportedAsALeak() throws Exception {
        ConfTestEngine.init("pc-host");
        IConfSession host = ConfTestEngine.call("channels");
        OwtClient engine = ((MoziClient) host.getMcsClient()).getClient();
        final List<Integer> exceptions = new ArrayList<>();
        // Replaces the shared reporter; only onException records anything, so the list holds
        // exception codes in the order reported.
        ClientEventReporter.getInstance().reporter = new StatisticReporter() {
            public void onFlowBegin(StatRecord record) {
            }

            public boolean onSuccess(StatRecord record) {
                return true;
            }

            public boolean onFail(StatRecord record, ErrorInfo2 errorInfo) {
                return true;
            }

            public boolean onEvent(Event event) {
                return true;
            }

            public boolean onException(int code, String message) {
                exceptions.add(code);
                return true;
            }

            public boolean onSDKStats(SdkStatsList statsList) {
                return true;
            }
        };
        final List<StreamMonitor.StreamStatisticEvent> flows = new ArrayList<>();
        // Keeps only stream statistic events, ignoring all other statistic events.
        McsStatistic.Handler handler = new McsStatistic.Handler() {
            public void onEvent(StatisticEvent event) {
                if (event instanceof StreamMonitor.StreamStatisticEvent) {
                    flows.add((StreamMonitor.StreamStatisticEvent) event);
                }
            }
        };
        McsStatistic.addHandler(handler);
        // The reporter and handler are global, so they are reset even when an assertion fails,
        // keeping other tests from seeing them.
        try {
            checkChannels(engine, exceptions, flows);
        } finally {
            ClientEventReporter.getInstance().reporter = null;
            McsStatistic.removeHandler(handler);
            host.leave();
        }
    }

    private static void checkChannels(OwtClient engine, List<Integer> exceptions,
            List<StreamMonitor.StreamStatisticEvent> flows) throws Exception {
        PCChannelGuard guard = PCChannelGuard.SingletonHolder.getInstance();
        // The guard is a process-wide singleton, so the count is compared against this baseline
        // rather than zero.
        int before = guard.channelCount();
        OwtClient.RemoteStreamImpl first = new OwtClient.RemoteStreamImpl("pc-0");
        engine.onRemoteStreamAdded(first, "camera", "pid-0");
        engine.scheduleSubscribe("t", first, null, null);
        // Submitting an empty task and waiting for it, ten times over, lets the queued
        // subscription steps run before the timing event is checked.
        for (int i = 0; i < 10; i++) {
            ThreadHelper.getScheduler().submit(() -> { }).get();
        }
        assertEquals(1, flows.size());
        StreamMonitor.StreamStatisticEvent flow = flows.get(0);
        assertEquals("pc-0", flow.streamId);
        assertFalse(flow.publish);
        // The setup stages have non-negative costs and the ready cost equals the whole duration.
        assertTrue(flow.sdpCompleteCost >= 0 && flow.iceConnectedCost >= 0 && flow.readyCost == flow.duration);

        List<OwtClient.RemoteStreamImpl> streams = new ArrayList<>();
        // The loop ends only if each subscription raises the guard's count before returning; it
        // stops at the first count above 12.
        for (int i = 1; guard.channelCount() <= 12; i++) {
            // Checked before each new subscription, so no exception may appear while the count is
            // still 12 or less.
            assertTrue(exceptions.isEmpty());
            OwtClient.RemoteStreamImpl stream = new OwtClient.RemoteStreamImpl("pc-" + i);
            streams.add(stream);
            engine.onRemoteStreamAdded(stream, "camera", "pid-" + i);
            engine.scheduleSubscribe("t", stream, null, null);
        }
        // Crossing the limit reports exactly one exception, with code 90001.
        assertEquals(1, exceptions.size());
        assertEquals(90001, (int) exceptions.get(0));

        for (OwtClient.RemoteStreamImpl stream : streams) {
            engine.scheduleUnSubscribe("t", stream, true);
        }
        engine.scheduleUnSubscribe("t", first, true);
        // Unsubscribing every stream, including the first, must close all channels this test
        // opened.
        assertEquals(before, guard.channelCount());
    }
}
