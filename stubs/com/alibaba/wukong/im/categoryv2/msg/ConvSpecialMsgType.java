// Stand-in for the IM engine's kinds of specially counted unread messages.
package com.alibaba.wukong.im.categoryv2.msg;

public final class ConvSpecialMsgType {
    public static final int AT = 1;
    public static final int RED_PACKET = 2;
    public static final int SPECIAL_TYPE = 3;

    private ConvSpecialMsgType() {
    }
}
