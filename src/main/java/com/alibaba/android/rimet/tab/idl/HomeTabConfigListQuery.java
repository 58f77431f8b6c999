/*
 * Carries one HomeTabQuery per org for a batched request.
 */
package com.alibaba.android.rimet.tab.idl;

import java.util.List;

public class HomeTabConfigListQuery {
    public List<HomeTabQuery> queryList;
}
