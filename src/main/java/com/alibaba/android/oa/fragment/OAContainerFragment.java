package com.alibaba.android.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.oa.listener.OnContentChangedListener;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.lightapp.runtime.R;

import unnamed.OaDataCache;
import unnamed.ResourceUtils;
import unnamed.TabState;

/**
 * The work tab's content: the page of the org it shows (its name and badge) or the personal
 * space. An org is loaded through the OA module and kept in {@link OaDataCache}; the tab app is
 * told when the content changed and when an org finished loading.
 */
public class OAContainerFragment extends Fragment {

    /** A panel shown over the tab host (e.g. the org switcher); the back press closes it first. */
    public static class PopupPanel {
        public ViewGroup anchorContainer;
        View view;

        public boolean isShowing() {
            return view != null && view.getParent() != null;
        }

        public void hide() {
            if (isShowing()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /** The page shown: an org's or the personal space. */
    public static class Page {
        final long orgId;

        Page(long orgId) {
            this.orgId = orgId;
        }

        /** True when the page consumed the back press; a page has nothing to go back through. */
        public boolean onBackPressed() {
            return false;
        }
    }

    public TabState tabState = new TabState();
    public OnContentChangedListener contentChangedListener;
    public ViewGroup tabHostContainer;
    public PopupPanel popupPanel;
    public Page currentPage;
    public boolean tabSelected;

    private TextView titleView;
    private TextView badgeView;

    public static OAContainerFragment newInstance() {
        return new OAContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(inflater.getContext());
        titleView.setId(R.id.oa_org_title);
        badgeView = new TextView(inflater.getContext());
        badgeView.setId(R.id.oa_org_badge);
        root.addView(titleView);
        root.addView(badgeView);
        showPage();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        badgeView = null;
    }

    /** Loads the org's apps: those kept when useCache, else the OA module's. */
    public void loadOrg(final long orgId, boolean useCache) {
        OrgMicroAPPObject cached = OaDataCache.getInstance().getDisplayOADataFromCache(orgId);
        if (useCache && cached != null) {
            show(orgId, cached);
            return;
        }
        OAInterface.getInstance().fetchDisplayOAData(orgId, new ApiEventListener<OrgMicroAPPObject>() {
            @Override
            public void onDataReceived(OrgMicroAPPObject data) {
                if (data != null) {
                    OaDataCache.getInstance().putDisplayOAData(orgId, data);
                }
                show(orgId, data);
            }

            @Override
            public void onException(String code, String reason) {
                if (contentChangedListener != null) {
                    contentChangedListener.onOrgLoadFinished(orgId);
                }
            }
        });
    }

    /** Shows the org's apps as given. */
    public void loadOrgData(OrgMicroAPPObject data, boolean useCache) {
        if (data != null) {
            show(data.orgId, data);
        }
    }

    private void show(long orgId, OrgMicroAPPObject data) {
        tabState.orgId = orgId;
        tabState.orgApp = data;
        tabState.userSpaceFlag = false;
        currentPage = new Page(orgId);
        showPage();
        if (contentChangedListener != null) {
            contentChangedListener.onContentChanged();
            contentChangedListener.onOrgLoadFinished(orgId);
        }
    }

    public void showUserSpace() {
        tabState.userSpaceFlag = true;
        currentPage = new Page(-1);
        showPage();
        if (contentChangedListener != null) {
            contentChangedListener.onContentChanged();
        }
    }

    private void showPage() {
        if (titleView == null) {
            return;
        }
        if (tabState.isUserSpaceActive()) {
            titleView.setText(ResourceUtils.getString(R.string.personal_space));
        } else if (tabState.orgApp != null && !TextUtils.isEmpty(tabState.orgApp.orgName)) {
            titleView.setText(tabState.orgApp.orgName);
        } else {
            titleView.setText(ResourceUtils.getString(R.string.my_work));
        }
        refreshNotifications();
    }

    /** Shows the tab's badge, if any, on the page. */
    public void refreshNotifications() {
        if (badgeView == null) {
            return;
        }
        TabAppNotificationModel model = tabState.buildNotification();
        badgeView.setText(model == null || model.content == null ? "" : model.content);
    }

    public void onTabSelectionChanged(boolean selected) {
        tabSelected = selected;
        refreshNotifications();
    }

    /** Loads again what is shown. */
    public void refresh() {
        if (tabState.userSpaceFlag && tabState.isUserSpaceActive()) {
            showUserSpace();
        } else {
            loadOrg(tabState.orgId, false);
        }
    }

    /** The user chose another org: it is loaded. */
    public void onOrgSwitched() {
        loadOrg(com.alibaba.android.dingtalk.userbase.ContactInterface.getInstance().getSelectedOrgId(), true);
    }

    /** An intent to the home screen naming an org ("org_id") loads it. */
    public void handleIntent(Intent intent) {
        long orgId = intent == null ? -1 : intent.getLongExtra("org_id", -1);
        if (orgId > 0) {
            loadOrg(orgId, true);
        }
    }
}
