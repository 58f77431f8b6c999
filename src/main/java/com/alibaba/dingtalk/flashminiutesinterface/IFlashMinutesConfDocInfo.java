package com.alibaba.dingtalk.flashminiutesinterface;

/**
 * The minutes document of a conference: where it opens.
 */
public interface IFlashMinutesConfDocInfo {
    String getUrl();
}
