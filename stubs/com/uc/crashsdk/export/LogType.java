// Stand-in for the outside SDK class com.uc.crashsdk.export.LogType.
package com.uc.crashsdk.export;

public class LogType {
}
