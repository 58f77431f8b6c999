// Stand-in for the outside SDK class com.selrovel.protocol.LWPSwitch.
package com.selrovel.protocol;

public class LWPSwitch {
}
