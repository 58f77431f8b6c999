package com.alibaba.android.dingtalkbase.widgets.animator;

public class BaseConsecutiveClickAnimator {
}
