package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/** The answer to a subscribe: the watched devices with their statuses, and how long the watch lasts (ms). */
public class Result implements Serializable {
    public List<ObservableDevice> observableDevices;
    public Long expiredTime;
}
