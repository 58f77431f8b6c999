// Stand-in for the outside SDK class com.alibaba.motu.crashreporter.CrashReport.
package com.alibaba.motu.crashreporter;

public class CrashReport {
}
