// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollChild.
package com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface;

public class NestedScrollChild {
}
