package com.alibaba.android.dingtalkbase.models.dos.oa;

// SKELETON
public class OADo {
}
