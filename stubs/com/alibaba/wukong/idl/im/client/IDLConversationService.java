// Stand-in for the outside SDK class com.alibaba.wukong.idl.im.client.IDLConversationService.
package com.alibaba.wukong.idl.im.client;

public class IDLConversationService {
}
