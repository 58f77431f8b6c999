package com.alibaba.android.dingtalk.circle.profession.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/** A user's organisation and job title; with an action URL (e.g. of a certified title), a tap opens it. */
public class UserTitleView extends TextView {

    private String actionUrl;

    public UserTitleView(Context context) {
        this(context, null);
    }

    public UserTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(actionUrl)) {
                ((Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT)).from(getContext()).to(actionUrl);
            }
        });
    }

    /** The title text, the media id of its certification icon, and the page the icon leads to. */
    public void setTitle(String title, String authIconMediaId, String actionUrl) {
        this.actionUrl = actionUrl;
        setText(TextUtils.isEmpty(authIconMediaId) || TextUtils.isEmpty(title) ? title : title + " \u2713");
    }
}
