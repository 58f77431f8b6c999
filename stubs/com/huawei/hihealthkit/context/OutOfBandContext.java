// Stand-in for the outside SDK class com.huawei.hihealthkit.context.OutOfBandContext.
package com.huawei.hihealthkit.context;

public class OutOfBandContext {
}
