// Stand-in for the outside SDK class com.ut.mini.UTTracker.
package com.ut.mini;

public class UTTracker {
}
