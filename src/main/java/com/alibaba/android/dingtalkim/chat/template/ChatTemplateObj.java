package com.alibaba.android.dingtalkim.chat.template;

import java.io.Serializable;

/** A chat template (an edu class group's page setup), named by its id. */
public class ChatTemplateObj implements Serializable {
    public String templateId;
}
