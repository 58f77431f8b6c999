package com.alibaba.android.dingtalk.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * The button to join a user's subscription group: a title (join, or joined) over a subtitle that
 * says whose group it is. from is 2 for a group open to all, 1 for a creator's followers, 0 for none.
 */
public class GroupSubscribeView extends LinearLayout {

    public final TextView title;
    public final TextView subtitle;

    public int from;
    public long uid;
    public String cid;
    public boolean subscribed;
    public String pageFrom;

    public GroupSubscribeView(Context context) {
        this(context, null);
    }

    public GroupSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        subtitle = new TextView(context);
        addView(title);
        addView(subtitle);
    }

    public void setBgResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
        subtitle.setTextColor(color);
    }

    public void setData(int from, long uid, String cid, boolean subscribed) {
        this.from = from;
        this.uid = uid;
        this.cid = cid;
        this.subscribed = subscribed;
        title.setText(subscribed ? R.string.dt_circle_group_subscribed : R.string.dt_circle_group_subscribe);
        subtitle.setText(from == 1 ? R.string.dt_circle_group_for_followers : R.string.dt_circle_group_for_all);
        subtitle.setVisibility(from == 0 ? View.GONE : View.VISIBLE);
    }

    /** The page the button is on, for its tracks. */
    public void setFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }
}
