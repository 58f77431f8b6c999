// Stand-in for the outside SDK class com.belrovia.wealth.stockcommon.perf.RecorderHelper.
package com.belrovia.wealth.stockcommon.perf;

public class RecorderHelper {
}
