// Stand-in for the outside SDK class com.alibaba.wukong.im.conversation.MissMessageCompensator.
package com.alibaba.wukong.im.conversation;

public class MissMessageCompensator {
}
