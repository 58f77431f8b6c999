// Stand-in for the Doraemon unified statistics record ready to commit.
package com.alibaba.doraemon.impl.statistics.unify.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnifyStatisticsModel {
    public String dimenRes1;
    public String dimenRes2;
    public final Map<String, String> dimensions = new LinkedHashMap<>();
    public final Map<String, Double> measures = new LinkedHashMap<>();

    /** Files moved in the flow. */
    public int transferSize;
}
