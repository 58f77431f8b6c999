// Stand-in for the outside SDK class com.alibaba.laiwang.photokit.rules.ChatMsgImageCalculator.
package com.alibaba.laiwang.photokit.rules;

public class ChatMsgImageCalculator {
}
