package com.alibaba.dingtalk.dingtalkframework.api.plugin;

/**
 * Base of the module entry points that PluginManager hands out: a base class with default answers
 * is registered under one name, its implementation under another, and the implementation is what
 * PluginManager.getPlugin(Base.class) returns.
 */
public abstract class BasePlugin {
}
