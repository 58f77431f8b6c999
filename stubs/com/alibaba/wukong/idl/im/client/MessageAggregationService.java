// Stand-in for the outside SDK class com.alibaba.wukong.idl.im.client.MessageAggregationService.
package com.alibaba.wukong.idl.im.client;

public class MessageAggregationService {
}
