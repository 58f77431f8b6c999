// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface.NestedScrollParent.
package com.belrovia.wealth.ls.core.view.nestedscroll.nestedinterface;

public class NestedScrollParent {
}
