/*
 * Settings a caller fills before an organisation panel is built: organisation ids, which one to
 * select, theme, filter, extra rows, title and empty-list text.
 */
package com.alibaba.android.user.select.model;

import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;

import java.util.List;

/** What an organisation panel is asked to show. */
public class OrgSelectContext {
    public List<Long> orgList;
    public boolean useDefault;
    public long selectedOrgId;
    public boolean setSelectedOrgIdByHomeSet;
    public boolean needGuide;
    public boolean isFocusDark;
    public IOrgSelectView.OrgFilter filter;
    public List<IOrgSelectView.ExtraItem> extras;
    public String title;
    public String emptyTips;
}
