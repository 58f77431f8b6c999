package com.alibaba.dingtalk.dingtalkframework.api.view;

/**
 * A view that a slot supplies, described rather than built: the slot's host turns it into a real
 * view.
 */
public interface VirtualView {
}
