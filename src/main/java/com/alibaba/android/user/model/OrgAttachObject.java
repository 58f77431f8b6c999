package com.alibaba.android.user.model;

import java.io.Serializable;

/** Extra data sent with a change of an organisation: the template it follows (0 for none). */
public class OrgAttachObject implements Serializable {
    public long templateId;
}
