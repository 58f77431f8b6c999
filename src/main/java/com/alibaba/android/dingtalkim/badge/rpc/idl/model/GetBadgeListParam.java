/*
 * Request body naming each source, with an optional org, whose badge is wanted.
 */
package com.alibaba.android.dingtalkim.badge.rpc.idl.model;

import java.io.Serializable;
import java.util.List;

/** The badges asked for. */
public class GetBadgeListParam implements Serializable {
    public List<GetBadgeParam> badgeParamList;
}
