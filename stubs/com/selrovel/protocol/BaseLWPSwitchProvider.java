// Stand-in for the outside SDK class com.selrovel.protocol.BaseLWPSwitchProvider: the type only (its callers still need members that are not written yet).
package com.selrovel.protocol;

public class BaseLWPSwitchProvider {
}
