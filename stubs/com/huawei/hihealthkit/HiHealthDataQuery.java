// Stand-in for the outside SDK class com.huawei.hihealthkit.HiHealthDataQuery.
package com.huawei.hihealthkit;

public class HiHealthDataQuery {
}
