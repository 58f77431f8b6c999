// Stand-in for the outside SDK class com.huawei.hihealthkit.data.type.HiHealthDataType.
package com.huawei.hihealthkit.data.type;

public class HiHealthDataType {
}
