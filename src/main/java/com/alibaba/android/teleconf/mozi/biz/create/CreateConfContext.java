package com.alibaba.android.teleconf.mozi.biz.create;

import android.app.Activity;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * What the create page hands to the chosen conference mode: its activity, the session it holds,
 * the create request and the title typed in.
 */
public class CreateConfContext {

    private final Activity activity;
    private final IConfSession confSession;
    private final CreateConfRequest createConfRequest;
    private final String inputTitle;
    private final DDCallback<IConfSession> callback;

    public CreateConfContext(Activity activity, IConfSession confSession, CreateConfRequest createConfRequest,
                             String inputTitle, DDCallback<IConfSession> callback) {
        this.activity = activity;
        this.confSession = confSession;
        this.createConfRequest = createConfRequest;
        this.inputTitle = inputTitle;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public IConfSession getConfSession() {
        return confSession;
    }

    public CreateConfRequest getCreateConfRequest() {
        return createConfRequest;
    }

    public String getInputTitle() {
        return inputTitle;
    }

    /** Creates the video conference from the request; the callback hears the result. */
    public void createVideoConf() {
        if (createConfRequest != null) {
            ConfEngine.getInstance().createConf(createConfRequest, callback);
        }
    }
}
