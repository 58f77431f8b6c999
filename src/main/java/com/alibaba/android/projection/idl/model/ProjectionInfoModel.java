package com.alibaba.android.projection.idl.model;

/** Timing of a projection attempt: start, end, the projector ping and the failure. */
public class ProjectionInfoModel implements java.io.Serializable {
    public long startTime;
    public long endTime;
    public int pingCost;
    public int pingResult;
    public String errorDesc;
}
