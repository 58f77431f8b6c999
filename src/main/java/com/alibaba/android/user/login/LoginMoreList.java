package com.alibaba.android.user.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlipayConfirmHelper;
import unnamed.ClickTracker;
import unnamed.ResourceIds4;

/** The items of a login page's "more" list, in the order they are shown. */
public final class LoginMoreList {

    public static final class LoginMoreItem {
        /** What an item does when chosen; an item without one (cancel) only closes the list. */
        public interface LoginMoreItemClickListener {
            void onClick();
        }

        public String title;
        public LoginMoreItemClickListener listener;
    }

    private final List<LoginMoreItem> items = new ArrayList<>();

    public void add(LoginMoreItem item) {
        items.add(item);
    }

    public LoginMoreItem get(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public CharSequence[] getTitles() {
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        return titles;
    }

    /** The student account entry: opens student login. */
    public static LoginMoreItem createStudentItem(final Activity activity) {
        LoginMoreItem item = new LoginMoreItem();
        item.title = activity.getString(ResourceIds4.StringResources.dt_login_student_account);
        item.listener = new LoginMoreItem.LoginMoreItemClickListener() {
            @Override
            public void onClick() {
                ClickTracker.click("StudentLogin");
                AlipayConfirmHelper.openStudentLogin(activity);
            }
        };
        return item;
    }
}
