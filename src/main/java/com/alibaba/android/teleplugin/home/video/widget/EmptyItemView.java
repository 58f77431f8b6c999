/*
 * Shows an empty-list page with an icon, a hint text and a create button that starts a quick
 * conference. The view inflates its layout into itself and keeps the icon and hint for callers to
 * change. setPage sets the suffix of the source tag passed when the button starts a conference.
 */
package com.alibaba.android.teleplugin.home.video.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.teleconf.operation.TeleConfConfigCenter;
import com.alibaba.dingtalk.telebase.models.TelQuickStartSource;

import unnamed.ActivityUtils;
import unnamed.ConfMemberLimit;
import unnamed.QuickConfStarter;
import unnamed.StringUtils;
import unnamed.TeleConfResources;

public class EmptyItemView extends FrameLayout implements View.OnClickListener {
    private View iconView;
    private TextView hintView;
    private String pageName = "";


    public EmptyItemView(Context context) {
        super(context);
        initView();
    }

    public EmptyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Full width and content height by default; a parent that adds this view may replace these
        // params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(TeleConfResources.layout.layout_conf_list_empty_page, this);
        // Only the create button gets the click handler, not the whole page.
        findViewById(TeleConfResources.id.bt_create_conf).setOnClickListener(this);
        iconView = findViewById(TeleConfResources.id.iv_empty_icon);
        hintView = (TextView) findViewById(TeleConfResources.id.tv_empty_hint);
    }

    public TextView getTextView() {
        return hintView;
    }

    public void setPage(String page) {
        this.pageName = page;
    }

    public void setIconResource(int resource) {
        iconView.setBackgroundResource(resource);
    }

    /**
     * Does nothing when the icon has no layout params yet.
     */
    public final void setIconSize(int width, int height) {
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            iconView.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Starts nothing unless the context is a live Activity.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (ActivityUtils.isActivityAlive(activity)) {
                int meetingMaxMemberCount = TeleConfConfigCenter.getInstance().getMaxMemberCount();
                ConfMemberLimit.getInstance();
                // Allows the larger of the configured member limit and the default one, so a lower
                // configured value never goes below the default.
                int supportMemberMaxCount = Math.max(meetingMaxMemberCount, ConfMemberLimit.getDefaultMaxMemberCount());
                // The source tag is "empty_view_" followed by the page name from setPage.
                QuickConfStarter.getInstance().startQuickConf(activity, supportMemberMaxCount, TelQuickStartSource.CALL_LOG, StringUtils.concat(new String[]{"empty_view_", pageName}));
            }
        }
    }
}
