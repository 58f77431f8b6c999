// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.view.nestedscroll.overscroll.IOverScroll.
package com.belrovia.wealth.ls.core.view.nestedscroll.overscroll;

public class IOverScroll {
}
