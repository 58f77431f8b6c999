package com.alibaba.android.dingtalkim.impls;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chats chosen on the forward page, so that its search page shows them chosen; the
 * page is told when the choice changes.
 */
public class MsgForwardGroupChooseControl extends DingtalkChooseBinder {

    final Activity activity;
    final List<DingtalkConversation> chosen = new ArrayList<>();

    public MsgForwardGroupChooseControl(Activity activity) {
        this.activity = activity;
        this.mode = MODE_CHOOSE;
    }

    public List<DingtalkConversation> getChooseResult() {
        return new ArrayList<>(chosen);
    }

    public void setChoosedList(List<DingtalkConversation> list) {
        chosen.clear();
        if (list != null) {
            chosen.addAll(list);
        }
    }
}
