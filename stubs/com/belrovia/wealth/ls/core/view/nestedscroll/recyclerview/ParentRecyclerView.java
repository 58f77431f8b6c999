// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.ParentRecyclerView: the type only (its callers still need members that are not written yet).
package com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview;

public class ParentRecyclerView {
}
