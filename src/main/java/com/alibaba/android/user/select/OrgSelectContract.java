package com.alibaba.android.user.select;

import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.user.select.model.BaseViewModel;
import com.alibaba.android.user.select.model.OrgSelectContext;

import java.util.List;

/** Builds an organisation panel's rows. */
public interface OrgSelectContract {
    List<OrgInfoObject> getSelectOrgList(OrgSelectContext context);

    List<BaseViewModel> getViewModels(List<OrgInfoObject> orgs, OrgSelectContext context);

    /** The row of the selected organisation. */
    int getPosition();
}
