package com.alibaba.android.search.model.idl.objects;

import java.io.Serializable;

/** One pushed change of a contact's intimacy entry. */
public class PushUserObject implements Serializable {
    public UserIntimacyPushObject obj;
    /** The entry is gone. */
    public boolean deleted;
}
