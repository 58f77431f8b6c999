package com.alibaba.android.user.contact.homepage.v3.view;

import com.alibaba.android.user.contact.homepage.v3.OrgInfoNodeExpandListener;
import com.alibaba.android.user.contact.homepage.v3.model.OrgInfoModel;

/**
 * The list's side of an organisation row's fold arrow: a tap unfolds a folded organisation (or
 * folds an unfolded one) and shows or hides its branch rows, from the row's place in the list.
 */
public abstract class OrgNodeExpandListener implements OrgInfoNodeExpandListener {

    public abstract void onNodeExpand(int pos, boolean isExpand);

    @Override
    public void onOrgInfoClicked(OrgInfoModel model) {
        model.orgHasExpanded = !model.orgHasExpanded;
        onNodeExpand(model.position, model.orgHasExpanded);
    }
}
