package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A friend request: who asks whom; callers pass it on without reading fields. */
public class FriendRequestObject implements Serializable {
}
