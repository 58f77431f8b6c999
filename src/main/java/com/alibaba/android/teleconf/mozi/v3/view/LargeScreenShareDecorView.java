/*
 * Shows the presenter's own screen-share decoration over a member view. Its layout has a stop
 * button that ends the share for the current session. The session comes from BaseMemberDecorView,
 * so clicks made before a session is set do nothing.
 */
package com.alibaba.android.teleconf.mozi.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.moziapp.ui.BaseMemberDecorView;

import unnamed.ResourceIds3;
import unnamed.ScreenShareController;

public class LargeScreenShareDecorView extends BaseMemberDecorView {
    private View stopScreenShareView;

    public LargeScreenShareDecorView(Context context) {
        super(context);
    }

    public LargeScreenShareDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeScreenShareDecorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class calls this to build the views. Here it inflates the self-share layout into
     * this view and wires up the stop button.
     */
    @Override
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(ResourceIds3.LayoutResources.layout_conf_member_decor_self_screenshare, this);
        stopScreenShareView = findViewById(ResourceIds3.IdResources.decor_stop_screen_share_view);

        stopScreenShareView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (session != null) {
                    ScreenShareController.stopScreenShare(getContext(), session);
                }
            }
        });
    }

}
