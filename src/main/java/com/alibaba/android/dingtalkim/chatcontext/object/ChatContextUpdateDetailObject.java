package com.alibaba.android.dingtalkim.chatcontext.object;

/** One feature's switch in a chat's context: whether the pinned boxes show. */
public class ChatContextUpdateDetailObject {
    public boolean showOneBox;

    public boolean isShowOneBox() {
        return showOneBox;
    }
}
