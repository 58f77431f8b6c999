package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;
import java.util.List;

/** The accounts an identity card number verifies, for the user to pick one to log in with. */
public class UserListModel implements Serializable {
    public List<UserProfileModel> users;
}
