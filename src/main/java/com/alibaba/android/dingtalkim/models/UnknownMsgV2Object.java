package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/**
 * What a message of a type this version does not know brings for showing it anyway: a title, a
 * preview image (a media id, or an authorised one with its auth code), a description and an action
 * button with its URL.
 */
public class UnknownMsgV2Object implements Serializable {
    public String bizCustomTitle;
    public String bizCustomPreviewMediaId;
    public String bizCustomPreviewAuthMediaId;
    public String bizCustomAuthCode;
    public String bizCustomDescription;
    public String bizCustomActionContent;
    public String bizCustomActionUrl;
}
