/*
 * Runs once the projector accepts the share. It first refreshes the floating info, then launches
 * the system screen-capture consent from the engine's activity with REQUEST_CAPTURE.
 * FocusProjectionActivity.onActivityResult hands that result to the engine.
 */
package com.alibaba.android.projection.manager;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;

import com.alibaba.android.projection.activity.FocusProjectionActivity;

import unnamed.ActivityUtils;

/** The projector took the share: the page asks the user to let the screen be captured. */
final class ProjectionAcceptedRunnable implements Runnable {
    final PwpCallback callback;

    ProjectionAcceptedRunnable(PwpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ProjectionEngine engine = callback.engine;
        ProjectionEngine.refreshFloatingInfo(engine);
        Activity activity = engine.activity;
        // An activity that is no longer alive cannot start a request for a result, so the request
        // is only logged and dropped.
        if (!ActivityUtils.isActivityAlive(activity)) {
            ProjectionEngine.logWithTag("onAcceptProjection", "capture request failed: activity destory");
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), FocusProjectionActivity.REQUEST_CAPTURE);
    }
}
