package com.alibaba.android.dingtalk.live.ui.linkmic.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.plugins.define.LiveUserNameDisplayPlugin;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * The anchor's list of viewers asking to link (single link-mic): each row accepts (message 0 with
 * the uid), the linked one ends; the online count is at the top.
 */
public class LinkMicManageListDialog extends LinkMicDialog {

    private final LinearLayout rows;
    private final TextView countView;
    private final List<Long> uids = new ArrayList<>();
    private String cid;
    private String liveUuid;
    /** When the current link started; 0 without one. */
    public long linkStartTime;

    public LinkMicManageListDialog(Activity activity, LiveUserNameDisplayPlugin namePlugin, boolean isLandscape,
                                   boolean isAnchor, boolean cancelOutside) {
        super(activity, getThemeResId(isLandscape));
        this.cancelOutside = cancelOutside;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(activity);
        rows.addView(countView);
        setContentView(rows);
    }

    public void setLiveInfo(String cid, String liveUuid) {
        this.cid = cid;
        this.liveUuid = liveUuid;
    }

    public void updateList(List<Long> list, long onlineCount) {
        countView.setText(getContext().getString(R.string.dt_live_online_count, onlineCount));
        uids.clear();
        if (list != null) {
            uids.addAll(list);
        }
        while (rows.getChildCount() > 1) {
            rows.removeViewAt(1);
        }
        for (final Long uid : uids) {
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(uid));
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.onLinkMicClick(Message.obtain(null, 0, uid));
                    }
                }
            });
            rows.addView(row);
        }
    }

    /** A link starts with one of the rows: the time runs from now. */
    public void onStartLink() {
        linkStartTime = System.currentTimeMillis();
    }
}
