package com.alibaba.android.dingtalk.live.business.holmes;

import java.util.Map;

/**
 * Traces the flows of the live module (start, play, link mic): each event of a flow is reported
 * with its parameters and the extra parameters the flow carries.
 */
public interface IHolmesWorker {

    void onEvent(String flow, String event, Map<String, String> params);

    /** A parameter every later event of the flow carries. */
    void putExtraParams(String flow, String key, String value);

    /** The extra parameters of the flow; null when it has none. */
    Map<String, String> getTraceBeginExtraParams(String flow);

    /** The worker of the app's flows. */
    final class InstanceHolder {
        private static final IHolmesWorker INSTANCE = new HolmesWorker();

        private InstanceHolder() {
        }

        public static IHolmesWorker getInstance() {
            return INSTANCE;
        }
    }

    /** The worker of the app's flows, under another name. */
    final class Provider {
        private Provider() {
        }

        public static IHolmesWorker get() {
            return InstanceHolder.getInstance();
        }
    }
}
