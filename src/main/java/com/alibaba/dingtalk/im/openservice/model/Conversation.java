/*
 * A conversation model whose unread count of special messages is always 0, whatever the argument.
 */
package com.alibaba.dingtalk.im.openservice.model;

public class Conversation {

    public int unreadCountOfSpecialMsg(int p0) {
        return 0;
    }
}
