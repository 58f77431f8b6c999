// Stand-in for the outside SDK class com.belrovia.wealth.stockcommon.perf.RecorderHelper: the type only (its callers still need members that are not written yet).
package com.belrovia.wealth.stockcommon.perf;

public class RecorderHelper {
}
