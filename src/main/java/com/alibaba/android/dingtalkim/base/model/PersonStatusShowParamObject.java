package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;

/** What a status view shows: the status's text, icon and link, and who hears link clicks. */
public class PersonStatusShowParamObject {
    public String status;
    public String icon;
    public String url;
    public PersonStatusUrlClickListener urlClickListener;

    /** The show parameters of a status; null for null. */
    public static PersonStatusShowParamObject toParamObject(PersonStatusObject status, PersonStatusUrlClickListener listener) {
        if (status == null) {
            return null;
        }
        PersonStatusShowParamObject param = new PersonStatusShowParamObject();
        param.status = status.status;
        param.icon = status.icon;
        param.url = status.url;
        param.urlClickListener = listener;
        return param;
    }
}
