/*
 * Shows external-contact search results and keeps the chosen users and groups shared with its
 * adapter. onCreate reads limits, enterprise oid, scope key, staff ids and label ids from the
 * arguments bundle. onActivityCreated gives the adapter the fragment's own selection lists. The
 * choose operation replaces both lists when the binder is in choose mode. In single-select mode it
 * then passes the first chosen user to the listener.
 */
package com.alibaba.android.search.fragment;

import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;
import com.alibaba.android.search.SearchGroupType;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * 类[BaseSearchFragment]的子类[ExternalContactSearchFragment]实现了对[SearchGroupType#EXTERNAL_CONTACT]
 * 这类搜索结果的的展示和事件交互操作处理。
 */
public class ExternalContactSearchFragment extends BaseSearchFragment {

    /**
     * Stays 0 unless "choose_enterprise_oid" is present, because onCreate reads it with an
     * explicit 0 default.
     */
    protected long enterpriseOid = 0L;
    /**
     * Both selection lists start empty in the constructor, so the adapter has non-null lists
     * before any choose result arrives; the choose operation may later replace them with whatever
     * the binder passes, including null.
     */
    protected List<UserIdentityObject> chosenUsers;
    protected List<UserIdentityObject> chosenGroups;
    protected int scopeKey;
    /**
     * 人员id列表
     */
    protected List<String> staffIdList;
    /**
     * 标签id列表
     */
    protected long[] labelIds;
    protected int chooseMode = 0;

    public ExternalContactSearchFragment() {
        chosenUsers = new ArrayList<>();
        chosenGroups = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only after super.onCreate, from the inherited arguments bundle; getInt yields 0 for
        // a missing key, so an absent limit becomes 0.
        countLimit = arguments.getInt("count_limit");
        countLimitTips = arguments.getInt("count_limit_tips");
        enterpriseOid = arguments.getLong("choose_enterprise_oid", 0L);
        scopeKey = arguments.getInt("scope_key");
        // Both the staff id list and the label ids are null when their keys are absent, so readers
        // must allow for null.
        staffIdList = arguments.getStringArrayList("intent_key_staff_id_list");
        labelIds = arguments.getLongArray("intent_key_label_ids");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the same list instances, not copies, so both share one selection until
        // the choose operation reassigns them.
        adapter.chosenUsers = chosenUsers;
        adapter.chosenGroups = chosenGroups;
    }

    @Override
    protected boolean isAssureEnabled() {
        return false;
    }

    @Override
    protected final SearchGroupType getSearchGroupType() {
        return SearchGroupType.EXTERNAL_CONTACT;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.dt_search_external_contact;
    }

    @Override
    public final DingtalkChooseBinder.Operation createChooseOperation() {
        return new DingtalkChooseBinder.Operation() {
            @Override
            public final void operate(int requestCode, Object data1, Object data2) {
                // Selections are applied only in choose mode; the adapter is updated and redrawn
                // first, then the fragment's fields, and data1 and data2 are cast without a type
                // check.
                if (chooseBinder != null && chooseBinder.mode == DingtalkChooseBinder.MODE_CHOOSE) {
                    if (adapter != null) {
                        adapter.chosenUsers = (List<UserIdentityObject>) data1;
                        adapter.chosenGroups = (List<UserIdentityObject>) data2;
                        adapter.notifyDataSetChanged();
                    }
                    chosenUsers = (List<UserIdentityObject>) data1;
                    chosenGroups = (List<UserIdentityObject>) data2;
                }

                // 单选模式下直接回调第一个选中项
                if (selectMode == 1 && listener != null && (chosenUsers != null && !chosenUsers.isEmpty())) {
                    listener.onSingleChoose(chosenUsers.get(0));
                }
            }

            @Override
            public final int getResult() {
                // Always 0; this operation reports no result code of its own.
                return 0;
            }
        };
    }
}
