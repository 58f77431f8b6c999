/*
 * Counts not-yet-activated members by scanning every profile the UserEngine lists, keeping those
 * with an employee record in orgId that UserUtils reports inactive. It then shows the count as its
 * text and sets shouldShow and its visibility from it.
 */
package com.alibaba.android.user.contact.activation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.contact.utils.UserUtils;

import unnamed.R;
import unnamed.UserEngine;
import unnamed.UserNavigator;

/**
 * Tells how many members of an organisation (or one of its departments) have not activated their
 * account yet; shouldShow says whether there are any, so the page may hide it while searching.
 */
public class ActiveInviteView extends TextView {

    public boolean shouldShow;

    public ActiveInviteView(Context context) {
        super(context);
    }

    public ActiveInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindOrg(long orgId, long deptId) {
        int inactive = 0;
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            OrgEmployeeExtensionObject employee = UserNavigator.findOrgEmployee(profile, orgId);
            // A deptId of 0 or below counts the whole organisation; otherwise the employee must
            // also belong to that department.
            if (employee != null && UserUtils.isInactive(profile) && (deptId <= 0 || inDept(employee, deptId))) {
                inactive++;
            }
        }
        // E.g. 2 inactive members show the formatted text with 2 and stay visible; 0 hides the
        // view and clears shouldShow.
        shouldShow = inactive > 0;
        setText(getResources().getString(R.string.dt_contact_inactive_members, inactive));
        setVisibility(shouldShow ? VISIBLE : GONE);
    }

    private static boolean inDept(OrgEmployeeExtensionObject employee, long deptId) {
        // A null department list or null entries never match, so such employees count only when
        // deptId is 0 or below.
        if (employee.deptList != null) {
            for (OrgDeptObject dept : employee.deptList) {
                if (dept != null && dept.deptId == deptId) {
                    return true;
                }
            }
        }
        return false;
    }
}
