package com.alibaba.android.dingtalkim.impls;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;
import com.alibaba.android.dingtalk.userbase.IChooseListener;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the contacts chosen on the forward page, so that its search page shows them chosen; the
 * page is told when the choice changes.
 */
public class MsgForwardContactChooseControl extends DingtalkChooseBinder {

    final Activity activity;
    final List<UserIdentityObject> chosen = new ArrayList<>();

    public MsgForwardContactChooseControl(Activity activity) {
        this.activity = activity;
        this.mode = MODE_CHOOSE;
    }

    public List<UserIdentityObject> getChooseResult() {
        return new ArrayList<>(chosen);
    }

    public void setChoosedList(List<UserIdentityObject> list) {
        chosen.clear();
        if (list != null) {
            chosen.addAll(list);
        }
    }

    /** A person picked in the search list: taken at once in single mode, else added to or taken from the choice. */
    @Override
    public void onPick(Object data, boolean single) {
        UserIdentityObject user = (UserIdentityObject) data;
        if (single) {
            ((IChooseListener) activity).singleChoose(user);
            return;
        }
        if (!chosen.remove(user)) {
            chosen.add(user);
        }
        ((IChooseListener) activity).onChooseChange(chosen.contains(user));
    }
}
