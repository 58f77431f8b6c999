package com.alibaba.android.ding.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

import unnamed.BatchConfirmManager;
import unnamed.LoadCallback;
import unnamed.R;

/** One DING ("ding_id"): its text and its state for the user; opening an unread one confirms it. */
public class DingDetailActivity extends Activity {
    public static final String EXTRA_DING_ID = "ding_id";
    public TextView contentView;
    public TextView stateView;

    /** Cancelled; else the user's state as a receiver; else, for its sender, how many receivers read it. */
    static String stateText(Context context, DingModel ding) {
        Integer status = ding.receiverStatus.get(IMEngine.getUid());
        if (ding.cancelled) {
            return context.getString(R.string.ding_state_cancelled);
        } else if (status != null) {
            return context.getString(status == DingModel.UNREAD ? R.string.ding_state_unread : status == DingModel.CONFIRMED
                    ? R.string.ding_state_confirmed : status == DingModel.ACCEPTED ? R.string.ding_state_accepted : R.string.ding_state_rejected);
        }
        int read = 0;
        for (int receiver : ding.receiverStatus.values()) {
            read += receiver == DingModel.UNREAD ? 0 : 1;
        }
        return context.getString(R.string.ding_state_sent, read, ding.receiverStatus.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(this);
        stateView = new TextView(this);
        root.addView(contentView);
        root.addView(stateView);
        setContentView(root);
        final String dingId = getIntent().getStringExtra(EXTRA_DING_ID);
        DingInterfaceImpl.service().listDings(new LoadCallback<List<DingModel>>() {
            @Override
            public void onLoadSuccess(List<DingModel> result) {
                for (DingModel ding : result) {
                    if (String.valueOf(ding.dingId).equals(dingId)) {
                        show(ding);
                    }
                }
            }
        });
    }

    private void show(DingModel ding) {
        final String state = stateText(this, ding);
        runOnUiThread(() -> {
            contentView.setText(ding.content);
            stateView.setText(state);
        });
        if (Integer.valueOf(DingModel.UNREAD).equals(ding.receiverStatus.get(IMEngine.getUid()))) {
            BatchConfirmManager.getInstance().pendingIds.add(ding.dingId);
            BatchConfirmManager.getInstance().scheduleFlush(0);
        }
    }
}
