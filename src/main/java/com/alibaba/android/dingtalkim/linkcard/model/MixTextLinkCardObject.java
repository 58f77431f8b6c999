package com.alibaba.android.dingtalkim.linkcard.model;

import java.io.Serializable;

/** The card of a link in a text message: the link it stands for, its title and summary. */
public class MixTextLinkCardObject implements Serializable {
    public String sourceLink;
    public String title;
    public String summary;
}
