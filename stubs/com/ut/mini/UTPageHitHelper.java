// Stand-in for the outside SDK class com.ut.mini.UTPageHitHelper.
package com.ut.mini;

public class UTPageHitHelper {
}
