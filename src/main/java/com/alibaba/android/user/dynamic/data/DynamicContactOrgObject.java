package com.alibaba.android.user.dynamic.data;

import com.alibaba.android.user.model.DingIndexData;

/** An organisation row of the contact tab's dynamic data. */
public class DynamicContactOrgObject {
    /** The element id of organisation rows. */
    public static final long ELEMENT_ID = 1001L;

    public long orgId;
    public DingIndexData orgScoreDataObject;
    /** The union guide's list and container; none unless the page gives them. */
    public com.alibaba.android.user.widget.GuideRecyclerView guideRecyclerView;
    public android.view.ViewGroup guideContainerView;
}
