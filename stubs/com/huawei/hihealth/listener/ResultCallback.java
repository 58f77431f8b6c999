// Stand-in for the outside SDK class com.huawei.hihealth.listener.ResultCallback.
package com.huawei.hihealth.listener;

public class ResultCallback {
}
