package com.alibaba.android.dingtalkbase.models.dos.namecard;

// SKELETON
public class NamecardDo {
}
