package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;

/** An account related to a user's page (e.g. its service window), reached by its button. */
public class CCRelationAccountObject implements Serializable {
    public long uid;
    public ContentButtonObject contentButton;
}
