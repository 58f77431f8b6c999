/*
 * Builds the contacts tab page and fills its organisation list in one of two ways, chosen once per
 * view by HomeVersionHelper.isV3Enabled(). In one mode it builds the rows from the signed-in
 * user's profile, three rows per organisation. In the other it reads them from the
 * DynamicManager's CONTACT_ORG cache. refresh runs on every resume. In the cache mode it also asks
 * for a reload, then polls the cache through the root view until rows turn up. Exactly one of
 * orgAdapter and homeAdapter is set, and refresh and showOrgRows branch on which one it is.
 */
package com.alibaba.android.user.contact.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.config.ContactPageConfig;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.user.contact.activities.AddFriendActivity;
import com.alibaba.android.user.contact.homepage.v3.model.OrgInfoModel;
import com.alibaba.android.user.contact.homepage.v3.model.branch.BranchSmartDeviceModel;
import com.alibaba.android.user.contact.homepage.v3.model.branch.BranchStructureModel;
import com.alibaba.android.user.contact.homepage.v3.view.HomeContactRecyclerAdapter;
import com.alibaba.android.user.dynamic.DynamicManager;
import com.alibaba.android.user.dynamic.adapter.DynamicBaseCombineAdapter;
import com.alibaba.android.user.dynamic.data.DynamicCombineData;
import com.alibaba.android.user.login.change.AccountSwitchActivity;
import com.alibaba.android.user.profile.UserProfileActivity;
import com.alibaba.android.user.profile.fragment.orgs.MyOrgsActivity;

import java.util.List;

import unnamed.DynamicDataCache;
import unnamed.HomeVersionHelper;
import unnamed.R;
import unnamed.UserEngine;

/**
 * The contacts tab: the search box (global search), the signed-in user (their profile page), add
 * a friend, my organisations, switch account, and the organisation rows of the contact tab (asked
 * for again each time the tab shows). With the version-3 contact home on, the rows are each of the
 * user's organisations with its structure and smart-device entries instead.
 */
public class ContactHomeFragment extends Fragment {

    /**
     * The cache is checked at most 20 times, 150 ms apart, so polling gives up after about 20 ×
     * 150 = 3000 ms.
     */
    private static final int POLLS = 20;
    private static final long POLL_MS = 150L;

    /**
     * Set only in the cache mode; null when the version-3 list is used.
     */
    private DynamicBaseCombineAdapter<Object> orgAdapter;
    /**
     * Set only in the version-3 mode; refresh checks it to pick the mode.
     */
    private HomeContactRecyclerAdapter homeAdapter;
    private TextView selfView;
    /**
     * Counts the checks made since the last refresh, which resets it to 0.
     */
    private int polls;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // The check comes first, so a successful run posts nothing more. Each failed run adds
            // one: run 1 sets polls to 1 and reposts, and run 20 sets it to 20 and stops. A view
            // that is already gone also ends the chain.
            if (!showOrgRows() && ++polls < POLLS && getView() != null) {
                getView().postDelayed(this, POLL_MS);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View root = inflater.inflate(R.layout.fragment_contact_home, container, false);
        root.findViewById(R.id.contact_home_search).setOnClickListener(
                v -> startActivity(new Intent(v.getContext(), GlobalSearchActivity.class)));
        selfView = root.findViewById(R.id.contact_home_self);
        // The uid is read at tap time, so an account switch after the view was built still opens
        // the current user's profile.
        selfView.setOnClickListener(v -> UserProfileActivity.start(getActivity(), UserEngine.getInstance().getUid(), false));
        root.findViewById(R.id.contact_home_add_friend).setOnClickListener(
                v -> startActivity(new Intent(v.getContext(), AddFriendActivity.class)));
        root.findViewById(R.id.contact_home_my_orgs).setOnClickListener(
                v -> startActivity(new Intent(v.getContext(), MyOrgsActivity.class)));
        root.findViewById(R.id.contact_home_switch_account).setOnClickListener(
                v -> startActivity(new Intent(v.getContext(), AccountSwitchActivity.class)));
        RecyclerView orgs = root.findViewById(R.id.contact_home_orgs);
        orgs.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Decided once per created view; refresh and showOrgRows later go by which adapter is
        // non-null.
        if (HomeVersionHelper.isV3Enabled()) {
            homeAdapter = new HomeContactRecyclerAdapter(getActivity(), new ContactPageConfig());
            homeAdapter.loadOrgColor();
            orgs.setAdapter(homeAdapter);
        } else {
            orgAdapter = new DynamicBaseCombineAdapter<>();
            orgs.setAdapter(orgAdapter);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Shows the user and the organisation rows kept so far, then asks for the rows again (the
     * user or their organisations may have changed) and shows them when they arrive.
     */
    public void refresh() {
        // Before onCreateView has run there are no views to fill, so a refresh from the tab does
        // nothing.
        if (selfView == null) {
            return;
        }
        UserProfileExtensionObject self = UserEngine.getInstance().getUserProfile();
        // Falls back to the tab title when there is no profile or no nickname.
        selfView.setText(self == null || self.nick == null ? getString(R.string.dt_contact_home_title) : self.nick);
        // The version-3 rows come straight from the profile in memory, so there is no reload and
        // no polling.
        if (homeAdapter != null) {
            showHomeRows(self);
            return;
        }
        // Shows whatever the cache already holds right away, before the reload finishes.
        showOrgRows();
        DynamicManager.Companion.getInstance().reloadAll();
        // Restarts the count so each refresh gets its full 20 checks.
        polls = 0;
        if (getView() != null) {
            // Drops any chain still pending from an earlier refresh, so two chains never run at
            // once.
            getView().removeCallbacks(poll);
            getView().postDelayed(poll, POLL_MS);
        }
    }

    /** Each of the user's organisations: its title row, then its structure and smart-device entries. */
    @SuppressWarnings("unchecked")
    private void showHomeRows(UserProfileExtensionObject self) {
        // This is the adapter's own list, rebuilt in place and followed by one full notify.
        List<Object> rows = homeAdapter.dataList;
        rows.clear();
        if (self != null && self.orgEmployees != null) {
            for (OrgEmployeeExtensionObject org : self.orgEmployees) {
                OrgInfoModel title = new OrgInfoModel(org);
                title.isShowInHome = org.isMainOrg;
                // Records the title row's index. With two organisations the first takes indexes
                // 0–2, so the second title gets 3. OrgNodeExpandListener passes this value on when
                // the row is folded.
                title.position = rows.size();
                rows.add(title);
                rows.add(new BranchStructureModel(org));
                rows.add(new BranchSmartDeviceModel(org));
            }
        }
        homeAdapter.notifyDataSetChanged();
    }

    /** The kept organisation rows into the list; false when none are kept yet. */
    private boolean showOrgRows() {
        DynamicDataCache cache = DynamicManager.Companion.getInstance().getCache(DynamicManager.DataType.CONTACT_ORG.ordinal());
        List<Object> rows = cache == null ? null : cache.getData();
        // In the version-3 mode orgAdapter is null, so this returns false without touching
        // anything.
        if (rows == null || orgAdapter == null) {
            return false;
        }
        orgAdapter.dataList.clear();
        for (Object row : rows) {
            // Cache entries of any other type are left out of the list.
            if (row instanceof DynamicCombineData) {
                orgAdapter.dataList.add((DynamicCombineData) row);
            }
        }
        orgAdapter.notifyDataSetChanged();
        return true;
    }
}
