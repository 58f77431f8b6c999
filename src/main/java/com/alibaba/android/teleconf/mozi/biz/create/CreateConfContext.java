package com.alibaba.android.teleconf.mozi.biz.create;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;

/**
 * What the create page hands to the chosen conference mode: its activity, the session it holds,
 * the create request and the title typed in.
 */
public class CreateConfContext {

    private final Activity activity;
    private final IConfSession confSession;
    private final CreateConfRequest createConfRequest;
    private final String inputTitle;
    private final Runnable videoConfStarter;

    public CreateConfContext(Activity activity, IConfSession confSession, CreateConfRequest createConfRequest,
                             String inputTitle, Runnable videoConfStarter) {
        this.activity = activity;
        this.confSession = confSession;
        this.createConfRequest = createConfRequest;
        this.inputTitle = inputTitle;
        this.videoConfStarter = videoConfStarter;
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

    /** Starts the video conference as the page's "start" does, with the session it holds. */
    public void createVideoConf() {
        videoConfStarter.run();
    }
}
