// Stand-in for the outside SDK class com.huawei.hihealth.IHiHealthKit.
package com.huawei.hihealth;

public class IHiHealthKit {
}
