package com.alibaba.android.dingtalk.userbase.idl;

/** A user's profile with extension data, as the server sends it. */
public class UserProfileExtensionModel extends UserProfileModel {
}
