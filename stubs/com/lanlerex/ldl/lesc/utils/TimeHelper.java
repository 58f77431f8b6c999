// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.utils.TimeHelper.
package com.lanlerex.ldl.lesc.utils;

public class TimeHelper {
}
