package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The live records the server recommends. */
public class RecommendRecordRsp implements Serializable {
    public List<LiveInfoModel> records;
}
