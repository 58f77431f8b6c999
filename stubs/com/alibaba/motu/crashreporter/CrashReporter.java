// Stand-in for the outside SDK class com.alibaba.motu.crashreporter.CrashReporter.
package com.alibaba.motu.crashreporter;

public class CrashReporter {
}
