package com.alibaba.android.search.model.idl.objects;

import java.io.Serializable;

/** How close the user is to a contact, as the server pushes it. */
public class UserIntimacyPushObject implements Serializable {
    public long uid;
}
