package com.alibaba.alimei.idl.model;

import java.io.Serializable;

/** The mail server's answer whether to offer the organisation e-mail guide, and the guide's links. */
public class OrgEmailGuideResp implements Serializable {
    public boolean showGuide;
    public String unifyGuideLink;
    public String addOrgEmailLink;
    public String dingtalkMail;
    public String dingTalkEmailGuideLink;
    public String orgEmailGuideLink;
}
