package com.alibaba.android.dingtalkim.base.markdown;

/** Business data that a markdown message's view asks its host for. */
public interface IMdBizProvider {
}
