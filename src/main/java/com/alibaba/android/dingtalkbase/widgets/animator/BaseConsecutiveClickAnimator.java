package com.alibaba.android.dingtalkbase.widgets.animator;

// SKELETON
public class BaseConsecutiveClickAnimator {
}
