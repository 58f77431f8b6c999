package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/** A request to watch the statuses of devices. */
public class Subscribe implements Serializable {
    public List<ObservableDevice> observableDevices;
}
