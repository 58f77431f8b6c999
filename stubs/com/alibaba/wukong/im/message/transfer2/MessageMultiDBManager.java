// Stand-in for the outside SDK class com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager.
package com.alibaba.wukong.im.message.transfer2;

public interface MessageMultiDBManager {
}
