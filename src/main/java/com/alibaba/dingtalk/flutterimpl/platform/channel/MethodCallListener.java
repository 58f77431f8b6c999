/*
 * Callback contract for handling a ChannelMethodCall and replying through MethodChannel.Result.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel;

import io.flutter.plugin.common.MethodChannel;

import unnamed.ChannelMethodCall;

public interface MethodCallListener {
  void onMethodCall(ChannelMethodCall methodCall, MethodChannel.Result result);
}
