package com.alibaba.android.dingtalk.videokit.base.snapshot;

import android.view.View;

/** Takes pictures of a playing video. */
public interface IVideoSnapshotHelper {

    /** Takes a picture of the frame the view shows and saves it to the gallery. */
    void takeSnapshot(View renderView);

    void release();
}
