/*
 * Sends each flow event to the app's statistics under the name flow/event, after logging it. Its
 * parameters are the flow's extra parameters with the event's own laid over them. Extras are kept
 * per flow until they are removed one by one or cleared.
 */
package com.alibaba.android.dingtalk.live.business.holmes;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LiveLogger;

/** Reports flow events to the app's statistics as "flow/event" custom events. */
public class HolmesWorker implements IHolmesWorker {

    /**
     * ConcurrentHashMap accepts no null keys or values, so a null flow or key throws
     * NullPointerException, and a null value is turned into a removal.
     */
    private final Map<String, Map<String, String>> extras = new ConcurrentHashMap<>();

    @Override
    public void onEvent(String flow, String event, Map<String, String> params) {
        // Extras go in first and params after, so on a shared key the event wins. Example: extras
        // {a=1} and params {a=2} give a=2.
        Map<String, String> args = new HashMap<>();
        Map<String, String> flowExtras = extras.get(flow);
        if (flowExtras != null) {
            args.putAll(flowExtras);
        }
        if (params != null) {
            args.putAll(params);
        }
        LiveLogger.log("Holmes-", flow, "/", event, " ", args);
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // When no statistics artifact is present, the event is only logged.
        if (statistics != null) {
            statistics.customEvent(flow + "/" + event, args);
        }
    }

    @Override
    public void putExtraParams(String flow, String key, String value) {
        Map<String, String> flowExtras = extras.get(flow);
        if (flowExtras == null) {
            flowExtras = new ConcurrentHashMap<>();
            extras.put(flow, flowExtras);
        }
        if (value == null) {
            flowExtras.remove(key);
        } else {
            flowExtras.put(key, value);
        }
    }

    @Override
    public Map<String, String> getTraceBeginExtraParams(String flow) {
        // Returns the flow's own map, not a copy, so later putExtraParams calls show through it.
        return extras.get(flow);
    }

    /**
     * Drops the extras of every flow at once.
     */
    void clear() {
        extras.clear();
    }
}
