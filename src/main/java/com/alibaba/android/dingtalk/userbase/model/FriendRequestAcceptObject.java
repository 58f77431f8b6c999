package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** What goes along when a friend request is accepted; callers pass it on without reading fields. */
public class FriendRequestAcceptObject implements Serializable {
}
