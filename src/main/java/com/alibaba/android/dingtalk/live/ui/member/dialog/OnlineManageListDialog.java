package com.alibaba.android.dingtalk.live.ui.member.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.plugins.define.LiveUserNameDisplayPlugin;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicDialog;

import unnamed.R;

/** The anchor's list of viewers online in the live, with their count. */
public class OnlineManageListDialog extends LinkMicDialog {

    private final TextView countView;
    private String cid;
    private String liveUuid;
    /** The anchor's check-in (punch) of the viewers, when the live offers one. */
    public Object punchAnchorPresenter;

    public OnlineManageListDialog(Activity activity, LiveUserNameDisplayPlugin namePlugin, boolean isLandscape,
                                  boolean isAnchor) {
        super(activity, getThemeResId(isLandscape));
        cancelOutside = true;
        countView = new TextView(activity);
        setContentView(countView);
    }

    public void updateOnlineCount(long count) {
        countView.setText(getContext().getString(R.string.dt_live_online_count, count));
    }

    public void setLiveInfo(String cid, String liveUuid) {
        this.cid = cid;
        this.liveUuid = liveUuid;
    }
}
