package com.alibaba.android.dingtalkim.badge.rpc.idl.model;

import java.io.Serializable;
import java.util.List;

/** The badges the server answers. */
public class BadgeListVO implements Serializable {
    public List<BadgeModel> badgeList;
}
