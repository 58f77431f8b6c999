package com.alibaba.android.search.presenter.next.model;

import java.io.Serializable;

/** The group search's conditions: only groups the user is in. */
public class GroupFilterParams implements Serializable {
    public boolean joinedOnly;
}
