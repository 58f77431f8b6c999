// Stand-in for the outside SDK class com.ut.mini.UTAnalytics.
package com.ut.mini;

public class UTAnalytics {
}
