package com.alibaba.android.rimet.biz.home.v2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.utils.UserUtils;

/**
 * The header of a home tab that holds sub apps: the current org's name, an action button shown
 * while the tab has something to act on, and a badge on that button.
 */
public class OrgSelectHeader extends LinearLayout {

    private final TextView orgName;
    private final TextView action;
    private final TextView badge;
    private String themeStyle;

    public OrgSelectHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        orgName = new TextView(context);
        addView(orgName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        action = new TextView(context);
        action.setText("+");
        action.setVisibility(GONE);
        addView(action);
        badge = new TextView(context);
        badge.setVisibility(GONE);
        addView(badge);
        refresh();
    }

    /** Shows the current org's name. */
    public void refresh() {
        OrgEmployeeExtensionObject employee = UserUtils.getDefaultOrgEmployee();
        orgName.setText(employee == null || TextUtils.isEmpty(employee.orgName) ? "" : employee.orgName);
    }

    public void setAction(boolean show, View.OnClickListener listener) {
        action.setVisibility(show ? VISIBLE : GONE);
        action.setOnClickListener(show ? listener : null);
    }

    public void showBadge(boolean show, String text) {
        badge.setText(show && TextUtils.isEmpty(text) ? "\u2022" : text);
        badge.setVisibility(show ? VISIBLE : GONE);
    }

    public void setThemeStyle(String themeStyle) {
        this.themeStyle = themeStyle;
    }

    /** The header opens no popup of its own, so there is none to dismiss. */
    public boolean dismissPopup() {
        return false;
    }
}
