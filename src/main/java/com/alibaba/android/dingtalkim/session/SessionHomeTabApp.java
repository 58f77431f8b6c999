/*
 * Registered as the "home_session_tabApp" plugin, it supplies a native home tab with order 0 and a
 * title from resources. It hands out a single SessionFragmentImplV4, which getContent makes on
 * first use and reuses until onAttach or onDestroy drops it.
 */
package com.alibaba.android.dingtalkim.session;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.rimet.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import unnamed.ResourceUtils;

/** The messages tab of the home screen: its page is a {@link SessionFragmentImplV4}. */
@RegisterPlugin("home_session_tabApp")
public class SessionHomeTabApp implements IHomeTabApp {

    private SessionFragmentImplV4 fragment;

    @Override
    public String getAppId() {
        return "home_session_tabApp";
    }

    @Override
    public String getAppType() {
        return "native";
    }

    @Override
    public Integer getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.im_session_tab_title);
    }

    @Override
    public void onAttach(DingtalkBaseActivity activity) {
        // Dropping the fragment means a new activity gets a fresh one at the next getContent.
        fragment = null;
    }

    @Override
    public void onCreate(Bundle params) {
    }

    @Override
    public TabContent getContent() {
        if (fragment == null) {
            fragment = new SessionFragmentImplV4();
        }
        return new TabContent(null, fragment);
    }

    @Override
    public void onSelected(boolean selected) {
    }

    @Override
    public boolean onBackPressed() {
        // Back is never handled here; false leaves it to the activity.
        return false;
    }

    @Override
    public void onDestroy() {
        fragment = null;
    }
}
