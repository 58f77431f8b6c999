package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** The user types whose single-chat messages notify under the new notification settings. */
public class UserTypeWhiteListObject implements Serializable {
    public List<Integer> uerTypes;
}
