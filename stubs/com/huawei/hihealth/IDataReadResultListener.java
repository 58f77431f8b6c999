// Stand-in for the outside SDK class com.huawei.hihealth.IDataReadResultListener.
package com.huawei.hihealth;

public class IDataReadResultListener {
}
