package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;
import java.util.List;

/** The recommended contacts as the server answers them. */
public class RecommendResponseModelList implements Serializable {
    public List<UserProfileModel> recommendResponseModelList;
}
