package com.alibaba.android.dingtalkbase.filescan.match;

// SKELETON
public class INameMatcher {
}
