package com.alibaba.android.ding.data.object;

import com.alibaba.android.ding.consts.DingPopupWindowStatus;

/** A ding popup: its ding, its status and the listener that hears status changes while it shows. */
public class DingPopupWindowObject {

    public interface OnDingPopupWindowStatusChangedListener {
        void onStatusChanged(DingPopupWindowStatus status);
    }

    public long dingId;
    public String content;
    public OnDingPopupWindowStatusChangedListener statusChangedListener;
    private DingPopupWindowStatus status = DingPopupWindowStatus.SHOW;

    public DingPopupWindowStatus getStatus() {
        return status;
    }

    public void setStatus(DingPopupWindowStatus status) {
        this.status = status;
        OnDingPopupWindowStatusChangedListener listener = statusChangedListener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }
}
