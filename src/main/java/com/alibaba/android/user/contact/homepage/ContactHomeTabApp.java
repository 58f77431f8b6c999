/*
 * Registers the contacts tab with the home screen under the same id that getAppId returns. It
 * holds at most one ContactHomeFragment, created lazily in getContent and dropped on attach and on
 * destroy, so the next getContent builds a fresh page. Selecting the tab refreshes the page only
 * once it is added.
 */
package com.alibaba.android.user.contact.homepage;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import unnamed.ResourceUtils;
import unnamed.R;

/** The contacts tab of the home screen: its page is a {@link ContactHomeFragment}. */
@RegisterPlugin("home_contact_tabApp")
public class ContactHomeTabApp implements IHomeTabApp {

    private ContactHomeFragment fragment;

    @Override
    public String getAppId() {
        return "home_contact_tabApp";
    }

    @Override
    public String getAppType() {
        return "native";
    }

    @Override
    public Integer getOrder() {
        return 3;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.dt_contact_home_title);
    }

    @Override
    public void onAttach(DingtalkBaseActivity activity) {
        // A new home gets a page of its own, not the one of an earlier home.
        fragment = null;
    }

    @Override
    public void onCreate(Bundle params) {
    }

    @Override
    public TabContent getContent() {
        // Reuses one page across calls until onAttach or onDestroy clears it.
        if (fragment == null) {
            fragment = new ContactHomeFragment();
        }
        return new TabContent(null, fragment);
    }

    @Override
    public void onSelected(boolean selected) {
        // A page that is not yet added has no views to refresh; its own onResume loads it when it
        // appears.
        if (selected && fragment != null && fragment.isAdded()) {
            fragment.refresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        fragment = null;
    }
}
