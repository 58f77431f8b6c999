// Stand-in for the outside SDK class com.huawei.hihealth.IBaseCallback.
package com.huawei.hihealth;

public class IBaseCallback {
}
