// Stand-in for the outside SDK class com.huawei.hihealth.IBinderInterceptor.
package com.huawei.hihealth;

public class IBinderInterceptor {
}
