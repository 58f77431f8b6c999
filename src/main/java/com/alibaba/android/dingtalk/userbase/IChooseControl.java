package com.alibaba.android.dingtalk.userbase;

/** What a list in choose mode is controlled by (the picker that hosts it). */
public interface IChooseControl {
}
