package com.alibaba.android.dingtalkim.session.v7.holder;

import android.view.View;

import com.alibaba.android.rimet.R;

/** A recruitment chat's row: a conversation row marked as recruitment. */
public class SessionRecruitmentTextItemHolder extends SessionTextItemHolder {

    public static int getLayoutId() {
        return R.layout.im_session_v7_recruitment_item;
    }

    public SessionRecruitmentTextItemHolder(View itemView) {
        super(itemView);
    }
}
