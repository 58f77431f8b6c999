// Stand-in for the error-report SDK's aggregation kinds: reports are grouped by their content or
// by their stack.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT,
    STACK
}
