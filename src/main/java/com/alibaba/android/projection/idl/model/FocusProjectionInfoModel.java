package com.alibaba.android.projection.idl.model;

/** The session id a projector is told for the running share. */
public class FocusProjectionInfoModel implements java.io.Serializable {
    public String sessionId;

    public FocusProjectionInfoModel(String sessionId) {
        this.sessionId = sessionId;
    }
}
