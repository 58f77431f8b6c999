package unnamed;

import android.content.Context;

import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

/** The work tab button's title and icon for an org's work app. */
public final class TabTextHelper {

    private TabTextHelper() {
    }

    /** The org's work tab title; null when there is none (the tab keeps its default). */
    public static String getTabTitle(OrgMicroAPPObject orgApp, Context context) {
        return orgApp == null ? null : orgApp.tabTitle;
    }

    public static String getTabIcon(OrgMicroAPPObject orgApp) {
        return orgApp == null ? null : orgApp.tabIconMediaId;
    }
}
