package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One page of an org contact search: the nodes found, the paging cursor and the texts shown with them. */
public class OrgNodeItemWrapperObject implements Serializable {
    public List<OrgNodeItemObject> orgNodeItemObjectList;
    public boolean hasMore;
    public String nextCursor;
    public String showText;
    public String moreInput;
    /** The answer's extra part (a SearchExtra2OrgListModel for contact searches). */
    public Object searchExtra;
    /** What the search log records for the page. */
    public Map<String, String> logMap;
}
