/*
 * Builds two text rows in code, everyone first, and keeps the chosen publicType in a field that
 * decides their colours. setShareData sets the state from outside without telling the listener. A
 * tap on the other row changes it and passes the new type, with the stored org list, to the
 * listener. When allowLinkShare is false, the everyone row only opens jumpUrl.
 */
package com.alibaba.android.dingtalk.live.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;

import java.util.List;

import unnamed.LiveNavigator;

/**
 * Who may watch the live: everyone (publicType 1) or the group's members only (0). Sharing to
 * everyone needs the commerce ability; without it, that choice opens the commerce page instead.
 */
public class LiveShareSettingView extends LinearLayout implements View.OnClickListener {

    public interface IShareSettingViewListener {
        void onShareChanged(int publicType, List<Long> orgIdList);
    }

    /**
     * Opaque ARGB colours: SELECTED for the chosen row's text, NORMAL for the other row.
     */
    private static final int SELECTED = 0xFF3296FA;
    private static final int NORMAL = 0xFF171A1D;

    private final TextView allUserView;
    private final TextView memberOnlyView;
    private IShareSettingViewListener listener;
    private int publicType;
    private List<Long> orgIdList;
    private boolean allowLinkShare = true;
    private String jumpUrl;

    public LiveShareSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        allUserView = row(context, unnamed.R.string.dt_live_setting_all_user);
        memberOnlyView = row(context, unnamed.R.string.dt_live_setting_member_only);
    }

    private TextView row(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        // setMinHeight takes pixels, so the row height does not scale with screen density.
        view.setMinHeight(96);
        view.setOnClickListener(this);
        addView(view);
        return view;
    }

    public void setShareSettingViewListener(IShareSettingViewListener listener) {
        this.listener = listener;
    }

    public void setShareData(int publicType, List<Long> orgIdList, boolean allowLinkShare, String jumpUrl,
            OwnerOrgInfoObject ownerOrgInfo) {
        this.publicType = publicType;
        this.orgIdList = orgIdList;
        this.allowLinkShare = allowLinkShare;
        this.jumpUrl = jumpUrl;
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == allUserView && !allowLinkShare) {
            LiveNavigator.openUrl(getContext(), jumpUrl);
            return;
        }
        // Any click that is not on the everyone row counts as members only.
        int type = v == allUserView ? 1 : 0;
        // A tap on the row already chosen changes nothing and reports nothing.
        if (type == publicType) {
            return;
        }
        publicType = type;
        show();
        if (listener != null) {
            listener.onShareChanged(publicType, orgIdList);
        }
    }

    private void show() {
        // Only 1 marks the everyone row; 0 or any other value shows members only as chosen.
        allUserView.setTextColor(publicType == 1 ? SELECTED : NORMAL);
        memberOnlyView.setTextColor(publicType == 1 ? NORMAL : SELECTED);
    }
}
