package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/** A request to stop watching devices. */
public class UnSubscribe implements Serializable {
    public List<ObservableDevice> observableDevices;
}
