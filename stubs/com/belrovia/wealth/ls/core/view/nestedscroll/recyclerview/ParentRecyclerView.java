// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.ParentRecyclerView.
package com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview;

public class ParentRecyclerView {
}
