// Stand-in for the phone maker's health kit: options of a data query.
package com.huawei.hihealthkit;

public class HiHealthDataQueryOption {

    private Integer mAggregateType;
    private String mDeviceUuid = "";

    public Integer getAggregateType() {
        return mAggregateType;
    }

    public void setAggregateType(Integer type) {
        this.mAggregateType = type;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }

    public void setDeviceUuid(String uuid) {
        this.mDeviceUuid = uuid == null ? "" : uuid;
    }
}
