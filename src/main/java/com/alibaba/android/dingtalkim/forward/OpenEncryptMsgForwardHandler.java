package com.alibaba.android.dingtalkim.forward;

/**
 * Forwards a message whose file the org encrypts: the same forward, its Realm check counting it as
 * a file.
 */
public class OpenEncryptMsgForwardHandler extends MessageForwardHandler {

    public OpenEncryptMsgForwardHandler(String srcMessageId, String corpId, long menuSeed,
                                        com.alibaba.wukong.im.Message srcMessage, int forwardCount,
                                        String conversationId, int forwardMode) {
        super(srcMessageId, corpId, menuSeed, srcMessage, forwardCount, conversationId, forwardMode);
    }

    @Override
    protected int getRealmShareType() {
        return REALM_FILE;
    }
}

