package com.alibaba.dingtalk.flashminiutesinterface;

/**
 * A recording of a conference that has minutes.
 */
public interface IFlashMinutesVideoInfo {
}
