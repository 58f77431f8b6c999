package com.alibaba.android.dingtalkbase.models.dos.namecard;

public class NamecardDo {
}
