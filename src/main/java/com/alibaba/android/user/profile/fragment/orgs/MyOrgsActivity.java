/*
 * Lists the signed-in user's organisations in a plain recycler view. The list is rebuilt from the
 * locally kept profile on every resume, so changes made on other pages show when the user returns.
 */
package com.alibaba.android.user.profile.fragment.orgs;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.R;
import unnamed.UserEngine;

/**
 * My organisations: the main organisation's header (with the switch), then every organisation of
 * the signed-in user, as the profile kept on this device lists them.
 */
public class MyOrgsActivity extends DingtalkBaseActivity {

    RecyclerView list;
    MyOrgsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setId(R.id.my_orgs_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOrgsAdapter();
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not pile up rows.
        adapter.getOrgs().clear();
        OrgEmployeeExtensionObject main = null;
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        if (profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                // If several employees are flagged as main, the last one wins; with none flagged,
                // main stays null.
                if (employee != null && employee.isMainOrg) {
                    main = employee;
                }
            }
        }
        adapter.setMainOrg(main);
        // The first row holds the main organisation, or null when none is found; the adapter gets
        // the same value through setMainOrg.
        adapter.getOrgs().add(main);
        if (profile != null && profile.orgEmployees != null) {
            adapter.getOrgs().addAll(profile.orgEmployees);
        }
        adapter.notifyDataSetChanged();
    }
}
