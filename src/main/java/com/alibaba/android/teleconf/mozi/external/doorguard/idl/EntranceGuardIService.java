package com.alibaba.android.teleconf.mozi.external.doorguard.idl;

import com.alibaba.android.teleconf.external.hardware.idl.model.EntranceDeviceResultModel;
import com.alibaba.android.teleconf.external.hardware.idl.model.RemoteControlDoorReqModel;

import unnamed.LoadCallback;

/**
 * The entrance-guard service: opens a device's door from a meeting with the visitor.
 */
public interface EntranceGuardIService {
    void remoteControlDoor(RemoteControlDoorReqModel request, LoadCallback<EntranceDeviceResultModel> callback);
}
