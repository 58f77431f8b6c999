// Stand-in for the outside SDK class com.huawei.hihealthkit.HiHealthDataQueryOption.
package com.huawei.hihealthkit;

public class HiHealthDataQueryOption {
}
