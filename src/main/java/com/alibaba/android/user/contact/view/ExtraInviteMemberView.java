/*
 * Shows an "invite members" row for an organisation and opens the invite page with the bound
 * parameters when tapped. bind decides visibility from the org's invite setting and reports it to
 * the show-change listener, so that listener must be set before bind to hear the first result.
 * onClick resolves the activity from the view's context and passes on the department, scene,
 * origin, node and manage right.
 */
package com.alibaba.android.user.contact.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgPermissionObject;

import unnamed.ActivityUtils;
import unnamed.UserNavigator;

/**
 * The "invite members" entry of a member list opened from a conversation. Bound to its
 * parameters, a tap opens the invite page; it hides itself (and says so) where the organisation
 * turns inviting off.
 */
public class ExtraInviteMemberView extends LinearLayout implements View.OnClickListener {

    public static class Params {
        public int origin;
        public String originMeta;
        public String inviteScene;
        public long deptId;
        public String conversationId;
        public long orgId;
        public OrgPermissionObject permission;
        public OrgNodeItemObject node;
        public String title;
        public String subTitle;
    }

    public interface OnShowChangeListener {
        void onShowChange(boolean isShow);
    }

    private Params params;
    private OnShowChangeListener showChangeListener;

    public ExtraInviteMemberView(Context context) {
        super(context);
    }

    public ExtraInviteMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShowChangeListener(OnShowChangeListener listener) {
        this.showChangeListener = listener;
    }

    public void bind(Params params) {
        this.params = params;
        // Null params hide the row just as an org with inviting turned off does.
        boolean show = params != null && !UserNavigator.isInviteDisabled(params.orgId);
        setVisibility(show ? VISIBLE : GONE);
        // The click listener is removed while the row is hidden, so a row bound as hidden won't
        // open the page.
        setOnClickListener(show ? this : null);
        if (showChangeListener != null) {
            showChangeListener.onShowChange(show);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (params == null || activity == null) {
            return;
        }
        // A dept id of 0 is passed as -1, and a missing permission counts as having no manage
        // right.
        UserNavigator.openInvitePage(activity, params.orgId, params.deptId == 0 ? -1L : params.deptId, params.inviteScene, params.origin,
                params.originMeta, params.node, params.permission != null && params.permission.canManager);
    }
}
