package com.alibaba.android.user.contact.homepage;

import com.alibaba.android.user.model.DingIndexData;

/** A row of the contact home page: what it shows (an organisation group...) and its score. */
public class ContactHomePageModel {
    public Object composite;
    public DingIndexData dingScore;

    public DingIndexData getDingScore() {
        return dingScore;
    }
}
