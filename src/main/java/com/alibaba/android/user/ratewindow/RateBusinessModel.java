package com.alibaba.android.user.ratewindow;

import com.selrovel.idl.Marshal;

/** The rating check's answer: whether the rate window opens, and the page it opens. */
public class RateBusinessModel implements Marshal {

    public String open;

    public String url;

}
