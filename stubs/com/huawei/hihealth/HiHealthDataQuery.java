// Stand-in for the outside SDK class com.huawei.hihealth.HiHealthDataQuery.
package com.huawei.hihealth;

public class HiHealthDataQuery {
}
