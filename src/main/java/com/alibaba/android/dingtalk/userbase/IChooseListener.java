package com.alibaba.android.dingtalk.userbase;

import java.io.Serializable;

/** A page that contacts or chats are chosen for: told when the choice changes, or of a single choice. */
public interface IChooseListener {

    void onChooseChange(boolean choosed);

    <T extends Serializable> void singleChoose(T data);
}
