/*
 * Plays the signalling server for the engine. serverStreams and serverVersion hold the server's
 * view, answer() replies to the engine's queries from that view, and queries records the name of
 * each query event. The test sends stream events with total_ver numbers, some of which skip a
 * version. A gap is expected to make the engine query the versions and fetch the missing streams,
 * and an event with an older version is ignored. After the participant event no query goes out
 * until 61 s of looper time have passed; after that, gaps are checked again.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import owt.base.ActionCallback;
import owt.conference.api.OwtClient;

/** The engine keeps the room's streams in step with the server's versions when events go missing. */
@RunWith(RobolectricTestRunner.class)
public class ConfRoomSyncTest {

    /**
     * Keyed by stream id in publish order; LinkedHashMap keeps the version answer in that order.
     */
    private final Map<String, JSONObject> serverStreams = new LinkedHashMap<>();
    private final List<String> queries = new ArrayList<>();
    /**
     * The server's total version, raised by one on each publish.
     */
    private long serverVersion;

    @Test
    public void aSkippedVersionRefreshesTheStreamsAndAFailureFreezesTheChecks() throws Exception {
        ConfTestEngine.init("sync-host");
        IConfSession session = ConfTestEngine.call("synced");
        MoziClient client = (MoziClient) session.getMcsClient();
        OwtClient engine = client.getClient();
        // Routes the engine's signalling queries to answer(), so every query is served from
        // serverStreams and logged in queries.
        engine.setSignalingChannel(this::answer);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        // Trace: a is published as version 1 and sent. b becomes version 2 on the server only,
        // with no event. c arrives as version 3. The engine stays at 1 and adds c. The gap then
        // causes two queries, which bring in b and move the version to 3.
        engine.onSignalingMessage("stream", publish("a"));
        publish("b");
        engine.onSignalingMessage("stream", publish("c"));
        assertEquals(1, engine.getRoomInfo().getStreamsVersion());
        assertNotNull(client.getStream("c"));
        waitFor(engine, 3);
        ConfTestEngine.idle();
        assertNotNull(client.getStream("b"));
        assertEquals(2, queries.size());

        // total_ver 2 is below the current 3, so this remove of a is expected to be ignored.
        JSONObject staleRemove = new JSONObject().put("id", "a").put("status", "remove").put("total_ver", 2);
        engine.onSignalingMessage("stream", staleRemove);
        assertNotNull(engine.getRoomInfo().getRemoteStream("a"));

        // After this participant event, the remove of c at version 9 is applied (c is gone). Yet
        // no query follows even after 200 ms, although 9 skips far ahead of 3.
        engine.onSignalingMessage("participant", new JSONObject().put("status", "add").put("total_ver", 1));
        engine.onSignalingMessage("stream", event("remove", "c", 9));
        Thread.sleep(200);
        assertEquals(2, queries.size());
        assertNull(engine.getRoomInfo().getRemoteStream("c"));

        // After 61 s of looper time the checks run again. The server drops c and moves to version
        // 5, and the remove of b at 5 brings two more queries (4 in all) and leaves the engine at
        // 5.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        serverStreams.remove("c");
        serverVersion = 5;
        engine.onSignalingMessage("stream", event("remove", "b", 5));
        waitFor(engine, 5);
        assertEquals(4, queries.size());
    }

    /**
     * Publishes on the server side and returns the matching add event. A caller that ignores the
     * return, as for b, makes a version whose event the engine never receives.
     */
    private JSONObject publish(String id) throws JSONException {
        serverVersion++;
        JSONObject info = new JSONObject().put("id", id).put("ver", 1)
            .put("info", new JSONObject().put("owner", "p-" + id).put("type", "camera"));
        serverStreams.put(id, info);
        return event("add", id, serverVersion).put("data", info);
    }

    private static JSONObject event(String status, String id, long version) throws JSONException {
        return new JSONObject().put("id", id).put("status", status).put("total_ver", version);
    }

    /**
     * A "query-streams-ver" query gets the id and ver of every server stream; any other query gets
     * the data of each id listed in "ids". Both answers carry the current serverVersion.
     * JSONException becomes an AssertionError because the method declares no checked exceptions.
     */
    private void answer(String event, JSONObject message, ActionCallback<JSONObject> callback) {
        queries.add(event);
        try {
            JSONArray items = new JSONArray();
            if ("query-streams-ver".equals(event)) {
                for (JSONObject info : serverStreams.values()) {
                    items.put(new JSONObject().put("id", info.get("id")).put("ver", info.get("ver")));
                }
            } else {
                JSONArray ids = message.getJSONArray("ids");
                for (int i = 0; i < ids.length(); i++) {
                    items.put(new JSONObject().put("data", serverStreams.get(ids.getString(i))));
                }
            }
            callback.onSuccess(new JSONObject().put("streams", items).put("total_ver", serverVersion));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 250 × 20 ms, about 5 s, for the engine's streams version before asserting it.
     */
    private static void waitFor(OwtClient engine, long version) throws InterruptedException {
        for (int i = 0; i < 250 && engine.getRoomInfo().getStreamsVersion() != version; i++) {
            Thread.sleep(20);
        }
        assertEquals(version, engine.getRoomInfo().getStreamsVersion());
    }
}
