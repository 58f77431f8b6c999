package com.alibaba.android.projection.data;

/**
 * A projector the screen is cast to: the cast code typed in, and what the share server and the
 * projector tell about it (uid, service id, LAN address, nick), with the user's audio choice.
 */
public class FocusDeviceObject implements java.io.Serializable {
    public String deviceCastCode;
    public Boolean enableAudio;
    public long deviceUid;
    public int devServId;
    public String devIp;
    public String deviceNick;

    @Override
    public String toString() {
        return "FocusDeviceObject{castCode=" + deviceCastCode + ", uid=" + deviceUid + ", servId=" + devServId
                + ", ip=" + devIp + ", nick=" + deviceNick + ", audio=" + enableAudio + "}";
    }
}
