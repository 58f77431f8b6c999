/*
 * Turns the live server's start-setting model into the module's own object, reducing its nullable
 * Boolean to a plain flag.
 */
package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.StartLiveSettingModel;
import java.io.Serializable;

/** Start settings kept from the user's last live. */
public class StartLiveSettingObject implements Serializable {
    public boolean disableSyncGroupMsg;

    public static StartLiveSettingObject fromModel(StartLiveSettingModel model) {
        if (model == null) {
            return null;
        }
        StartLiveSettingObject object = new StartLiveSettingObject();
        // Boolean.TRUE.equals maps both null and false to false, so a setting the server left
        // unset reads as not disabled.
        object.disableSyncGroupMsg = Boolean.TRUE.equals(model.disableSyncGroupMsg);
        return object;
    }
}
