/*
 * Declares one asynchronous call that sends a component clock-in request and delivers the server's
 * result through a callback.
 */
package com.alibaba.android.dingtalk.smartwork.punchevent.idl;

import com.alibaba.android.dingtalk.smartwork.idl.model.PunchComponentRequest;
import com.alibaba.android.dingtalk.smartwork.idl.model.PunchComponentResult;

import unnamed.LoadCallback;

/** The attendance server's clock-in calls. */
public interface PunchIService {
    void componentPunch(PunchComponentRequest req, LoadCallback<PunchComponentResult> callback);
}
