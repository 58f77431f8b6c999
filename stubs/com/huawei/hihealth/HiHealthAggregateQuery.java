// Stand-in for the outside SDK class com.huawei.hihealth.HiHealthAggregateQuery.
package com.huawei.hihealth;

public class HiHealthAggregateQuery {
}
