package com.alibaba.android.user.namecard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.R;

/** The name card at the top of a profile page: avatar, name, organisation with its badges, status. */
public class ProfileNameCard extends BaseNameCard {

    public ProfileNameCard(Context context) {
        super(context);
    }

    public ProfileNameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_name_card;
    }

    @Override
    protected int getLayoutOrientation() {
        return LinearLayout.VERTICAL;
    }
}
