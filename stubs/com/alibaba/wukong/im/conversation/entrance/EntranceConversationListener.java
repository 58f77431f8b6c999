// Stand-in for the outside SDK class com.alibaba.wukong.im.conversation.entrance.EntranceConversationListener.
package com.alibaba.wukong.im.conversation.entrance;

public interface EntranceConversationListener {
}
