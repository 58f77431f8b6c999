// Stand-in for the outside SDK class com.huawei.hihealth.HiHealthKitData.
package com.huawei.hihealth;

public class HiHealthKitData {
}
