package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/** A device whose status is watched, by key, with the statuses last pushed for it. */
public class ObservableDevice implements Serializable {
    public String key;
    public List<DeviceStatus> deviceStatuses;
}
