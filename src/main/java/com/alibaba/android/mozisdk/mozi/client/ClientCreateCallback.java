/*
 * Handles the result of an asynchronous RTC client creation. It reports the outcome to
 * ClientMonitor with the StatRecord, then hands the caller's DDCallback either a MoziClient or an
 * ErrorInfo2. The constructor's context and ClientParams supply the MoziClient's context, config
 * and switch provider. ClientCreateRunnable reads them through this object on the deferred path.
 */
package com.alibaba.android.mozisdk.mozi.client;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.monitor.ClientMonitor;
import com.alibaba.android.mozisdk.utils.DDCallback;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.api.OwtClient;

import unnamed.CallbackUtils2;
import unnamed.ErrorInfo2;
import unnamed.OwtClientGrayFlags;
import unnamed.StatRecord;
import unnamed.ThreadUtils;

/**
 * RTC客户端创建回调
 */
public final class ClientCreateCallback implements ActionCallback {
    final Context         context;
    final DDCallback      callback;
    final MCS.ClientParams params;
    final MCS           mcs;
    final StatRecord stat;

    public ClientCreateCallback(MCS mcs, StatRecord stat, DDCallback dDCallback, Context context, MCS.ClientParams clientParams) {
        this.mcs = mcs;
        this.stat = stat;
        this.callback = dDCallback;
        this.context = context;
        this.params = clientParams;
    }

    /**
     * Success is reported to the monitor first. With lazy load on, the MoziClient is built later
     * through ThreadUtils.schedule. Otherwise it is built inline on this callback's thread.
     */
    public final void onSuccess(Object obj) {
        // The success payload must be an OwtClient, or the cast throws before anything is
        // reported.
        OwtClient client = (OwtClient) obj;
        ClientMonitor.reportSuccess(this.stat);
        if (OwtClientGrayFlags.isLazyLoadEnabled(client)) {
            ThreadUtils.schedule(new ClientCreateRunnable(this, client));
        } else {
            CallbackUtils2.notifySuccess(this.callback, new MoziClient(this.context, this.params.config, this.params.switchProvider, client));
        }
    }

    public final void onFailure(OwtError owtError) {
        // The OWT error code and message are copied into ErrorInfo2. The monitor is told first and
        // the caller second, matching the success path.
        ErrorInfo2 errorInfo = ErrorInfo2.create(owtError.errorCode, owtError.errorMessage);
        ClientMonitor.reportFailure(this.stat, errorInfo);
        CallbackUtils2.notifyFailure(this.callback, errorInfo);
    }
}
