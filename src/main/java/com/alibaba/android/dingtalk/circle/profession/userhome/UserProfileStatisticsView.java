package com.alibaba.android.dingtalk.circle.profession.userhome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.CCPersonalPageResponseObject;

import unnamed.R;

/** A user page's counts: posts and followers, and whom the user follows unless hidden. */
public class UserProfileStatisticsView extends TextView {

    public UserProfileStatisticsView(Context context) {
        super(context);
    }

    public UserProfileStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param myself        the page is the viewer's own
     * @param localCache    the data is the device's copy
     * @param showFollowing whether whom the user follows is shown
     */
    public void setData(CCPersonalPageResponseObject data, boolean myself, boolean localCache, boolean showFollowing) {
        if (data == null) {
            setText(null);
            return;
        }
        String text = getResources().getString(R.string.dt_circle_user_statistics, data.postCount, data.followerCount);
        if (showFollowing) {
            text = text + getResources().getString(R.string.dt_circle_user_following, data.followingCount);
        }
        setText(text);
    }
}
