// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollChild: the type only (its callers still need members that are not written yet).
package com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface;

public class NestedScrollChild {
}
