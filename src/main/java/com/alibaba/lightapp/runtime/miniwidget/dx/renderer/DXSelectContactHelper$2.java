package com.alibaba.lightapp.runtime.miniwidget.dx.renderer;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a card names as chosen, disabled or required, fetched before the picker opens: each
 * list goes to the picker with the fetched people of its uids; without them it opens empty.
 */
final class DXSelectContactHelper$2 implements ApiEventListener<List<UserIdentityObject>> {

    private final DXSelectContactHelper helper;
    private final List<Long> selected;
    private final List<Long> disabled;
    private final List<Long> required;
    private final boolean multiSelect;
    private final int minUsers;
    private final int maxUsers;

    DXSelectContactHelper$2(DXSelectContactHelper helper, List<Long> selected, List<Long> disabled,
                            List<Long> required, boolean multiSelect, int minUsers, int maxUsers) {
        this.helper = helper;
        this.selected = selected;
        this.disabled = disabled;
        this.required = required;
        this.multiSelect = multiSelect;
        this.minUsers = minUsers;
        this.maxUsers = maxUsers;
    }

    private static List<UserIdentityObject> pick(List<UserIdentityObject> users, List<Long> uids) {
        List<UserIdentityObject> result = new ArrayList<>();
        for (UserIdentityObject user : users) {
            if (user != null && uids.contains(user.uid)) {
                result.add(user);
            }
        }
        return result;
    }

    @Override
    public void onDataReceived(List<UserIdentityObject> users) {
        if (users == null) {
            users = new ArrayList<>();
        }
        helper.selectContacts(multiSelect, minUsers, maxUsers, pick(users, selected), pick(users, disabled),
                pick(users, required));
    }

    @Override
    public void onException(String code, String reason) {
        helper.selectContacts(multiSelect, minUsers, maxUsers, null, null, null);
    }
}
