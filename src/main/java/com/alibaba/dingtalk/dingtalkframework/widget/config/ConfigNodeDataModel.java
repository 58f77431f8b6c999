package com.alibaba.dingtalk.dingtalkframework.widget.config;

/**
 * Base of the data models that a config node delivers to the widgets built from it.
 */
public class ConfigNodeDataModel {
}
