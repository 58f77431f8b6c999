package com.alibaba.android.dingtalk.live.ui.projection.controller;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.live.ui.projection.dialog.SelectDeviceDialog;
import com.youku.multiscreen.Client;

import java.util.ArrayList;

import unnamed.LiveLogger;
import unnamed.ProjectionManager;

/**
 * Casting a replay to a device: init opens the device picker; the picked device gets the live, and
 * the screen is told that casting started; stopping tells it that casting ended.
 */
public class ProjectionViewController {

    /** Told when casting starts and stops. */
    public interface ProjectionCallback {
        void onProjectionStart();

        void onProjectionStop();
    }

    public boolean projecting;
    private ProjectionCallback callback;
    private String liveUuid;
    private SelectDeviceDialog dialog;

    public void init(String from, Activity activity, FrameLayout container, ProjectionCallback callback, String cid, String liveUuid) {
        this.callback = callback;
        this.liveUuid = liveUuid;
        LiveLogger.log("ProjectionViewController-init from ", from, "; uuid = ", liveUuid);
        dialog = new SelectDeviceDialog(activity, false);
        dialog.listener = new SelectDeviceDialog.OnSelectListener() {
            @Override
            public void onSelect(Client client) {
                startProjection(client);
            }
        };
        dialog.show();
        // no device has been found yet
        dialog.setDevices(new ArrayList<Client>());
    }

    void startProjection(Client client) {
        ProjectionManager.getInstance().startProjection(liveUuid, client);
        projecting = true;
        if (callback != null) {
            callback.onProjectionStart();
        }
    }

    public void stopProjection() {
        if (!projecting) {
            return;
        }
        ProjectionManager.getInstance().stopProjection();
        projecting = false;
        if (callback != null) {
            callback.onProjectionStop();
        }
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        callback = null;
    }
}
