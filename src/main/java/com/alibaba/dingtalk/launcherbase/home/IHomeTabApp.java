package com.alibaba.dingtalk.launcherbase.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * An app shown as a tab of the home screen, got from the plugin registry by its plugin name. The
 * home screen attaches it to itself, creates it, shows its content while its tab is selected and
 * destroys it with the screen.
 */
public interface IHomeTabApp {

    /** What a tab shows: a view or a fragment. */
    final class TabContent {
        public final View view;
        public final Fragment fragment;

        public TabContent(View view, Fragment fragment) {
            this.view = view;
            this.fragment = fragment;
        }
    }

    /** The header above a tab's content: the tab's own header, the screen header, and content. */
    final class HeaderInfo {
        public final View subHeader;
        public final View header;
        public final Fragment fragment;

        public HeaderInfo(View subHeader, View header, Fragment fragment) {
            this.subHeader = subHeader;
            this.header = header;
            this.fragment = fragment;
        }
    }

    String getAppId();

    String getAppType();

    Integer getOrder();

    String getTitle();

    void onAttach(DingtalkBaseActivity activity);

    void onCreate(Bundle params);

    TabContent getContent();

    void onSelected(boolean selected);

    /** True when the app handled the back press. */
    boolean onBackPressed();

    void onDestroy();
}
