package com.dingtalk.deviceStatus.models;

import java.io.Serializable;

/** One status of a watched device. */
public class DeviceStatus implements Serializable {
}
