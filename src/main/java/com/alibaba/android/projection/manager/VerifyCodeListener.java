/*
 * Handles the server's answer to a verification code check for a share. Both outcomes finish on
 * the main thread and only while the engine's activity is alive. A result with a positive devUid
 * sets the local share app and tells the helper the check passed; any other result shows an
 * invalid-code toast.
 */
package com.alibaba.android.projection.manager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.projection.idl.model.DevShareInfo;

import unnamed.ActivityUtils;
import unnamed.MainThreadHandler;
import unnamed.NumberParser;
import unnamed.R;
import unnamed.StringUtils;

final class VerifyCodeListener implements ApiEventListener {
    final ProjectionEngine engine;
    final VerfCodeHelper helper;

    VerifyCodeListener(ProjectionEngine engine, VerfCodeHelper helper) {
        this.engine = engine;
        this.helper = helper;
    }

    public final void onDataReceived(Object data) {
        // The cast happens on the callback's thread, but the checks and UI work are posted,
        // because they touch the activity and show a toast.
        final DevShareInfo info = (DevShareInfo) data;
        MainThreadHandler.getInstance().post(new Runnable() {
            public final void run() {
                ProjectionEngine.logWithTag("showInputVerCode", "resule success");
                if (ActivityUtils.isActivityAlive(engine.activity)) {
                    // A null info, or an id that does not parse to a value above 0, counts as an
                    // invalid code.
                    if (info != null && NumberParser.toLong(info.devUid, 0L) > 0L) {
                        engine.setLocalShareApp(info.devUid);
                        helper.onVerifySuccess();
                    } else {
                        ActivityUtils.showToast(engine.activity.getResources().getString(R.string.dt_focus_oa_invalid_verification_try_again));
                    }
                }
            }
        });
    }

    public final void onException(final String code, final String reason) {
        MainThreadHandler.getInstance().post(new Runnable() {
            public final void run() {
                ProjectionEngine.logWithTag("", "checkServerShare onException :" + code + " reason：" + reason);
                if (ActivityUtils.isActivityAlive(engine.activity)) {
                    // When both code and reason are null the share is ended without a failure
                    // report, by terminating the device and resetting; any other exception is
                    // reported as a local share failure with code and reason in the text.
                    if (code == null && reason == null) {
                        engine.terminateProjection(engine.currentDevice);
                        engine.reset();
                    } else {
                        engine.reportLocalShareFailure(StringUtils.concat(new String[]{"tryVerfCode exception:code->", code, "reason->", reason}));
                    }
                }
            }
        });
    }

    /**
     * Progress updates are ignored.
     */
    public final void onProgress(Object data, int type) {
    }
}
