/*
 * Adapts an OWT action result to a DDCallback<Void>. Success is passed on with a null value, and
 * failure is passed on as an ErrorInfo2 built from the OwtError.
 */
package com.alibaba.android.mozisdk.mozi.client.screencast;

import com.alibaba.android.mozisdk.utils.DDCallback;

import owt.base.ActionCallback;
import owt.base.OwtError;

import unnamed.CallbackUtils2;
import unnamed.ErrorInfo2;

/**
 * 录屏音频采集操作回调
 */
final class AudioRecordActionCallback implements ActionCallback {
    final ScreenCastAudioRecordMultiProcess process;
    final DDCallback<Void> callback;

    AudioRecordActionCallback(ScreenCastAudioRecordMultiProcess process, DDCallback<Void> callback) {
        this.process = process;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        CallbackUtils2.notifySuccess(callback, (Void) null);
    }

    @Override
    public void onFailure(OwtError owtError) {
        // Only the error message is carried over; no other field of the OwtError reaches the
        // callback.
        CallbackUtils2.notifyFail(callback, ErrorInfo2.create(owtError.errorMessage));
    }
}
