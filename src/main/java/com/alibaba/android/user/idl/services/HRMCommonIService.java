package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.idl.models.CorpConfVPO;

import java.util.List;

import unnamed.LoadCallback;

/** The HR server's common calls. */
public interface HRMCommonIService {
    /** The company configs of the scene types asked for. */
    void batchGetCorpConf(List<CorpConfVPO> corpSceneTypes, LoadCallback<List<CorpConfVPO>> callback);
}
