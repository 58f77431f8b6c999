package com.alibaba.android.user.contact.homepage.v3;

import com.alibaba.android.user.contact.homepage.v3.model.OrgInfoModel;

/** Told when an organisation row's fold arrow is tapped. */
public interface OrgInfoNodeExpandListener {
    void onOrgInfoClicked(OrgInfoModel model);
}
