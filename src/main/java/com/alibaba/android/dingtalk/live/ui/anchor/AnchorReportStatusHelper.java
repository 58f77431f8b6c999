package com.alibaba.android.dingtalk.live.ui.anchor;

import unnamed.LiveLogger;

/**
 * Watches the anchor's push for trouble (a poor network, a push frame rate too low to watch) and
 * reports it once per live: the listener then tells the anchor.
 */
public final class AnchorReportStatusHelper {

    /** Told when a trouble is reported. */
    public interface OnRealReportAnchorStatusListener {
        void onReport();
    }

    /** Below this many frames a second the push stalls for viewers. */
    static final int MIN_FRAME_RATE = 5;

    private final String liveUuid;
    private final String cid;
    private final boolean isAnchor;
    private final OnRealReportAnchorStatusListener listener;
    private boolean reported;

    public AnchorReportStatusHelper(String liveUuid, String cid, boolean isAnchor, OnRealReportAnchorStatusListener listener) {
        this.liveUuid = liveUuid;
        this.cid = cid;
        this.isAnchor = isAnchor;
        this.listener = listener;
    }

    public void reportPoorNetwork() {
        report("poor_network");
    }

    public void reportFrameRate(int fps) {
        if (fps < MIN_FRAME_RATE) {
            report("low_frame_rate " + fps);
        }
    }

    private void report(String status) {
        if (reported) {
            return;
        }
        reported = true;
        LiveLogger.log("AnchorReportStatusHelper-report: ", liveUuid, " cid=", cid, " anchor=", isAnchor, " ", status);
        if (listener != null) {
            listener.onReport();
        }
    }
}
