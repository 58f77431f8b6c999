package com.alibaba.android.search.model.idl.objects;

import java.io.Serializable;
import java.util.List;

/** A batch of pushed intimacy changes. */
public class PushUserResultObject implements Serializable {
    public List<PushUserObject> objectList;
    public long updateTime;
    public int size;
}
