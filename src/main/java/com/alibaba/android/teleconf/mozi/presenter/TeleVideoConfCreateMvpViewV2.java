package com.alibaba.android.teleconf.mozi.presenter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.TeleVideoConfCreatePresenter;

/** The page where a new meeting is set up before it starts, as its presenter drives it. */
public interface TeleVideoConfCreateMvpViewV2 {
    void setPresenter(TeleVideoConfCreatePresenter presenter);

    Context getContext();

    boolean isActive();

    void finish();

    /** The meeting's session was made (not started yet): the page's buttons act on it. */
    void onBlankConfCreated(IConfSession session);

    void refreshCameraBtn(boolean unifyUi, boolean cameraOpen);

    void refreshSpeakerBtn(AbstractAudioDevice device);

    /** Shows the local camera's preview. */
    void addPreviewRender(View renderView);
}
