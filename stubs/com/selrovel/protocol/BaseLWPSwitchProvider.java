// Stand-in for the outside SDK class com.selrovel.protocol.BaseLWPSwitchProvider.
package com.selrovel.protocol;

public class BaseLWPSwitchProvider {
}
