/*
 * Sends the conference pages' statistics to SpmTracker through three calls. The track, sendEvent,
 * trackClick and click methods go to ctrlClicked. trackSpmClick and trackPageClick go to
 * uploadClickPropsWithSpmD. trackPageEvent and every trackEvent go to customEvent. The
 * buildPageArgs helpers create a new mutable map on each call, with the conf id and state as text,
 * so callers can add their own keys before tracking.
 */
package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Click and event statistics of the conference pages, handed to {@link SpmTracker}. Page args
 * name the meeting (conf id) and its state.
 */
public final class EventTracker2 {

    private EventTracker2() {
    }

    public static void track(String event) {
        SpmTracker.getInstance().ctrlClicked(event);
    }

    public static void track(String event, Map<String, String> args) {
        SpmTracker.getInstance().ctrlClicked(event, args);
    }

    public static void track(String page, String event, Map<String, String> args) {
        SpmTracker.getInstance().ctrlClicked(page, event, args);
    }

    public static void sendEvent(String page, String event, Map<String, String> args) {
        track(page, event, args);
    }

    public static void trackClick(String event) {
        track(event);
    }

    public static void trackClick(String page, String event, Map<String, String> args) {
        track(page, event, args);
    }

    public static void click(String page, String event, Map<String, String> args) {
        track(page, event, args);
    }

    public static void trackSpmClick(String page, String event, Map<String, String> args) {
        SpmTracker.getInstance().uploadClickPropsWithSpmD(page, event, args);
    }

    public static void trackPageClick(String page, String event, Map<String, String> args) {
        SpmTracker.getInstance().uploadClickPropsWithSpmD(page, event, args);
    }

    public static void trackPageEvent(String page, String event, Map<String, String> args) {
        SpmTracker.getInstance().customEvent(page, event, args);
    }

    public static void trackEvent(String event) {
        // Passes null as the args, not an empty map.
        SpmTracker.getInstance().customEvent(event, null);
    }

    public static void trackEvent(String event, Map<String, String> args) {
        SpmTracker.getInstance().customEvent(event, args);
    }

    public static void trackEvent(String page, String event, Map<String, String> args) {
        SpmTracker.getInstance().customEvent(page, event, args);
    }

    /** The meeting's id and state, for page statistics; empty without a session. */
    public static Map<String, String> buildPageArgs(IConfSession session) {
        Map<String, String> args = new HashMap<>();
        // Without a session, the map comes back empty.
        if (session != null) {
            args.put("confId", String.valueOf(session.getConfId()));
            args.put("state", String.valueOf(session.getState()));
        }
        return args;
    }

    public static Map<String, String> buildPageArgs(IConfSession.ConfState state) {
        // The state from the current session is then overwritten by the given one, so "state" is
        // always present. With no session the map holds only "state", and a null state becomes the
        // text "null".
        Map<String, String> args = buildPageArgs(ConfEngine.getInstance().getCurrentSession());
        args.put("state", String.valueOf(state));
        return args;
    }

    /**
     * getPageArgs and getSessionArgs both return the same map that buildPageArgs(session) builds.
     */
    public static Map<String, String> getPageArgs(IConfSession session) {
        return buildPageArgs(session);
    }

    public static Map<String, String> getSessionArgs(IConfSession session) {
        return buildPageArgs(session);
    }
}
